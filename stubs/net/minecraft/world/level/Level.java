// Stand-in for Minecraft 1.20.1's Level: a list of entities without blocks, game time and random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    private final boolean clientSide;
    public long gameTime;
    public final RandomSource f_46441_ = new RandomSource();
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() { return clientSide; }
    public long m_46467_() { return gameTime; }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    /** The entities of the class whose box meets the given box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(e)).toList();
    }

    /** The nearest player within maxDist of the entity (any distance when maxDist is negative). */
    public Player m_45930_(Entity from, double maxDist) {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_())
                .filter(e -> maxDist < 0 || e.m_20280_(from) <= maxDist * maxDist)
                .min(Comparator.comparingDouble(e -> e.m_20280_(from))).map(Player.class::cast).orElse(null);
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    /** The stand-in host has no speakers: a sound is played to nobody. */
    public void m_6263_(Player except, double x, double y, double z, ResourceLocation sound, SoundSource source,
                        float volume, float pitch) {
    }
}
