// Stand-in for Minecraft 1.20.1's Vec3.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public Vec3 m_82549_(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 m_82490_(double s) { return new Vec3(x * s, y * s, z * s); }
    public double m_82557_(Vec3 o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    /**
     * A zero vector gives NaN here; Minecraft returns ZERO.
     */
    public Vec3 normalize() { return m_82490_(1 / Math.sqrt(m_82557_(ZERO))); }
}
