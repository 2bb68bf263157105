// Stand-in for Minecraft 1.20.1's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20883_, f_20884_, xxa, yya, zza;
    public ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private final Brain brain = new Brain();

    public LivingEntity(Level level) {
        super(level);
    }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public void m_21570_(float xxa) { this.xxa = xxa; }
    public void m_21567_(float yya) { this.yya = yya; }
    public void m_21564_(float zza) { this.zza = zza; }
    public Brain m_6274_() { return brain; }

    /** The stand-in world has no blocks, so nothing stands in a line of sight. */
    public boolean m_142582_(Entity other) {
        return true;
    }
}
