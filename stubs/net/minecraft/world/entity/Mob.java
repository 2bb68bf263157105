// Stand-in for Minecraft 1.20.1's Mob: navigation, look control, target, no-AI flag and home restriction.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    /**
     * This navigation only stores a target position; nothing here moves the mob toward it, unlike
     * Minecraft's path following.
     */
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    public LivingEntity target;
    public boolean noAi;
    public BlockPos restrictCenter;
    public int restrictRadius = -1;

    public Mob(Level level) {
        super(level);
    }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public LivingEntity m_5448_() { return target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public void m_21446_(BlockPos center, int radius) {
        restrictCenter = center;
        restrictRadius = radius;
    }
}
