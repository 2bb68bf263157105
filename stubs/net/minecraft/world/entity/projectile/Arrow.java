// Stand-in for Minecraft 1.20.1's Arrow: owner, motion and base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Arrow extends Entity {
    public final LivingEntity owner;
    public double baseDamage = 2.0;

    public Arrow(Level level, LivingEntity owner) {
        super(level);
        this.owner = owner;
        width = height = 0.5F;
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    /** Sets the motion along (x, y, z) at the given speed, spread by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        RandomSource random = m_9236_().f_46441_;
        Vec3 dir = new Vec3(x, y, z).normalize();
        motion = new Vec3(dir.x() + random.nextGaussian() * 0.0075 * inaccuracy,
                dir.y() + random.nextGaussian() * 0.0075 * inaccuracy,
                dir.z() + random.nextGaussian() * 0.0075 * inaccuracy).m_82490_(speed);
    }

    public void m_36781_(double damage) {
        baseDamage = damage;
    }
}
