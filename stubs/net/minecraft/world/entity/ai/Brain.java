// Stand-in for Minecraft 1.20.1's Brain: its memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /**
     * A null value is stored and counts as present here; Minecraft erases the memory on null and
     * ignores types the brain did not register.
     */
    public <U> void setMemory(MemoryModuleType<U> type, U value) { memories.put(type, value); }
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }
    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }
}
