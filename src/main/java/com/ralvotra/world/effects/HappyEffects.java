/*
 * Raises a maid's favorability and plays a heart-and-emote reaction when riding starts or on a
 * hug, and sprinkles heart particles while she is happy. On a server level each emote queues a
 * Pending countdown in a shared static list, and tickEmotes, run once per server tick for each
 * level, counts it down and stops the roulette animation when it reaches zero. Only one countdown
 * per maid exists at a time, because queuing first removes any older entry for that UUID.
 * clearEmote and clearAll drop queued countdowns early.
 */
package com.ralvotra.world.effects;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;

/**
 * 心情联动：加好感 + 可视化反馈。
 * <p>心情播放期间会标记 {@link EntityMaid#rouletteAnimPlaying}（轮盘动画），
 * 60 tick 后我们主动调 {@link EntityMaid#stopRouletteAnim()} 解除。
 */
public final class HappyEffects {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Type SHOULDER = new Type("ralvotra_shoulder", 4, 200);
    private static final Type HUG = new Type("ralvotra_hug", 3, 200);

    /** happy / relax 各自播放约 3 秒 */
    private static final int EMOTE_TICKS = 60;
    private static final List<Pending> PENDING = new ArrayList<>();

    private HappyEffects() {}

    /** 进入 RIDING 立即反馈 */
    public static void startRiding(EntityMaid maid, ServerPlayer player) {
        FavorabilityManager fm = maid.getFavorabilityManager();
        // The favorability bonus is applied only when the manager allows this type, but the
        // particle and emote below still play either way.
        if (fm.canAdd(SHOULDER.getTypeName())) {
            fm.apply(SHOULDER);
        }
        maid.spawnHeartParticle();
        playEmote(maid, "happy");
    }

    /** 玩家抱抱女仆 */
    public static void hugEmote(EntityMaid maid, ServerPlayer player) {
        FavorabilityManager fm = maid.getFavorabilityManager();
        if (fm.canAdd(HUG.getTypeName())) {
            fm.apply(HUG);
        }
        maid.spawnHeartParticle();
        playEmote(maid, "relax");
    }

    /** 每 tick 调用，小概率冒爱心粒子。 */
    public static void tickHappy(EntityMaid maid) {
        // Each call rolls the level's random source and fires only when the float is below 0.02.
        if (maid.m_9236_().f_46441_.m_188501_() < 0.02F) {
            maid.spawnHeartParticle();
            if (maid.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123748_,
                        maid.m_20185_(),
                        maid.m_20186_() + maid.m_20206_() * 0.7,
                        maid.m_20189_(),
                        1, 0.15, 0.1, 0.15, 0d);
            }
        }
    }

    private static void playEmote(EntityMaid maid, String name) {
        maid.playRouletteAnim(name);
        if (maid.m_9236_() instanceof ServerLevel level) {
            // Removing the older countdown first means a new emote restarts the full 60 ticks and
            // is not cut short by an earlier timer. On a non-server level the animation plays but
            // no countdown is queued.
            cancelPending(maid.m_20148_());
            PENDING.add(new Pending(level, maid.m_20148_(), EMOTE_TICKS));
        }
    }

    /** 服务器 tick：到期停止轮盘动画 */
    public static void tickEmotes(ServerLevel level) {
        if (PENDING.isEmpty()) return;
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // Levels are compared by reference, so an entry is counted down only on calls for the
            // level it was queued on.
            if (p.level != level) continue;
            // The count drops before the check, so an entry queued with 60 is removed on the 60th
            // call for its level.
            if (--p.ticksLeft > 0) continue;
            it.remove();
            Entity e = level.m_8791_(p.maidId);
            // The animation is stopped only if the maid is still found in this level and is still
            // flagged as playing. Either way the entry is removed.
            if (e instanceof EntityMaid m && m.rouletteAnimPlaying) {
                m.stopRouletteAnim();
                LOGGER.debug("[ralvotra] 卖萌动画收尾 | {}", p.maidId);
            }
        }
    }

    /** 强制清除某 maid 的所有心情标记 */
    public static void clearEmote(EntityMaid maid) {
        if (maid == null) return;
        cancelPending(maid.m_20148_());
        if (maid.rouletteAnimPlaying) {
            maid.stopRouletteAnim();
            LOGGER.info("[ralvotra] 已放开轮盘动画标记 | {}", maid.m_20148_());
        }
    }

    /** 清空所有待收尾的动画 */
    public static void clearAll() {
        // Queued countdowns are dropped without stopping any animation that is still playing.
        PENDING.clear();
    }

    private static void cancelPending(UUID maidId) {
        PENDING.removeIf(p -> p.maidId.equals(maidId));
    }

    private static final class Pending {
        private final ServerLevel level;
        private final UUID maidId;
        private int ticksLeft;

        private Pending(ServerLevel level, UUID maidId, int ticksLeft) {
            this.level = level;
            this.maidId = maidId;
            this.ticksLeft = ticksLeft;
        }
    }
}
