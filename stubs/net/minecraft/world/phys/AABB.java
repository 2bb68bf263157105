// Stand-in for Minecraft 1.20.1's AABB: inflate, overlap and the ray/box clip.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
    }

    public AABB m_82400_(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Where the segment from `from` to `to` first enters this box (slab test), or empty if it misses. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] o = {from.x(), from.y(), from.z()};
        double[] d = {to.x() - o[0], to.y() - o[1], to.z() - o[2]};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        // Because enter starts at 0, a segment that starts inside the box, or on its face, returns
        // `from` itself; Minecraft's clip only counts faces crossed from outside, so it returns
        // empty there.
        double enter = 0, exit = 1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty();
                continue;
            }
            double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        return enter <= exit ? Optional.of(new Vec3(o[0] + d[0] * enter, o[1] + d[1] * enter, o[2] + d[2] * enter))
                : Optional.empty();
    }
}
