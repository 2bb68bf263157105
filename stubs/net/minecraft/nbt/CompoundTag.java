// Stand-in for Minecraft 1.20.1's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /**
     * This stub stores a null value, which Minecraft's string tag rejects with an exception.
     */
    public void putString(String key, String value) { tags.put(key, value); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }
}
