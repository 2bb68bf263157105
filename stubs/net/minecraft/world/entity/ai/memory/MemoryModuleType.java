// Stand-in for Minecraft 1.20.1's MemoryModuleType: the walk target memory.
package net.minecraft.world.entity.ai.memory;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<Object> f_26370_ = new MemoryModuleType<>();
}
