// Stand-in for Minecraft 1.20.1's KeyMapping: one click a press, consumed once.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final String name, category;
    public final int key;
    private int clickCount;

    /**
     * Unlike Minecraft, whose constructor registers each mapping in a global map, this stub
     * records the mapping nowhere.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
