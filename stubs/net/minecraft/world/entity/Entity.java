// Stand-in for Minecraft 1.20.1's Entity, with the SRG names the mod calls; members only the host uses are plain.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private double x, y, z;
    public double xo, yo, zo;
    public float yRot, xRot, width = 0.6F, height = 1.8F;
    public Vec3 motion = Vec3.ZERO;
    public float f_19789_;
    public boolean f_19794_, f_19862_;
    public int f_19797_, fireSeconds;
    public boolean removed, noGravity, shiftKeyDown, sprinting;
    private Pose pose = Pose.STANDING;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(Level level) {
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_20206_() { return height; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    public void m_20254_(int seconds) { fireSeconds = seconds; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * This stub copies only the position, while Minecraft also copies the yaw and pitch to their
     * old values.
     */
    public void m_146867_() {
        xo = x;
        yo = y;
        zo = z;
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    /**
     * This stub always mounts, skipping Minecraft's checks, such as whether the vehicle accepts
     * another passenger, and it returns no success flag.
     */
    public void startRiding(Entity vehicle) {
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public double m_20188_() {
        // The eye is always 0.85 of the height here, whatever the pose, even for players: 1.8 ×
        // 0.85 gives 1.53, where a standing player's eye in Minecraft is at 1.62.
        return y + height * 0.85;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** The unit vector of the entity's yaw and pitch, in degrees. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20227_(double scale) {
        return y + height * scale;
    }

    public double m_20280_(Entity other) {
        return new Vec3(x, y, z).m_82557_(new Vec3(other.x, other.y, other.z));
    }
}
