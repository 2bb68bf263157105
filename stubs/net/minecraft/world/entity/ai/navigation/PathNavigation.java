// Stand-in for Minecraft 1.20.1's PathNavigation: where a mob is walking to, until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

public class PathNavigation {
    public BlockPos target;

    public void m_26573_() {
        target = null;
    }
}
