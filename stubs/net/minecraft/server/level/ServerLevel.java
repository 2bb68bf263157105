// Stand-in for Minecraft 1.20.1's ServerLevel: players, entity lookup by UUID, and a count of particles sent.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public int particlesSent;

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.m_213877_()).map(ServerPlayer.class::cast).toList();
    }

    /** The entity with this UUID, or null once it is removed. */
    public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> e.m_20148_().equals(id) && !e.m_213877_()).findFirst().orElse(null);
    }

    public int m_8767_(Object particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        particlesSent += count;
        return count;
    }
}
