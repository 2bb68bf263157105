/*
 * Keeps an owned maid on top of a server player's head, using three static concurrent collections
 * keyed by maid UUID: which player each head maid belongs to, which maids this class made sit, and
 * per-maid pose overrides. toggleHead chooses a maid (head, then held, then aimed at, then
 * nearest) and passes it to attachHead or releaseHead. attachHead records the pairing and calls
 * snapHead, which moves the maid above the player and reapplies the pose on every call. Pose
 * choice falls back from the per-maid map to the server config, which setHeadPose writes before
 * updating the current head maid.
 */
package com.ralvotra.world;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.world.effects.HappyEffects;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * 头顶模式：女仆叠在玩家头顶，随玩家移动而移动。
 *
 * - noPhysics = true：不受物理/碰撞，不自己走
 * - 拉到玩家头顶，速度清零，寻路清空
 * - 坐姿按档位设置（逐只女仆可独立调节）
 * - 下来时恢复站立姿态，可选落点锚定
 *
 * 状态用 UUID 记录。
 */
public final class ShoulderRide {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** 头顶上的女仆 → 骑乘的玩家 */
    private static final Map<UUID, UUID> HEAD_RIDING = new ConcurrentHashMap<>();

    /** 因头顶模式被强制 sit() 的女仆（用于退出时取消，保留原本的等待状态） */
    private static final Set<UUID> SIT_FORCED = ConcurrentHashMap.newKeySet();

    /** 逐只女仆的坐姿（未记录者取服务端默认值） */
    private static final Map<UUID, HeadPose> POSES = new ConcurrentHashMap<>();


    private ShoulderRide() {}

    /** 手持：骑在玩家身上的第一只存活女仆 */
    public static EntityMaid getHeldMaid(ServerPlayer player) {
        // Passengers are checked in order and the first living EntityMaid wins; null means no held
        // maid, which toggleHead and getActiveMaid treat as the empty case.
        for (Entity passenger : player.m_20197_()) {
            if (passenger instanceof EntityMaid maid && maid.m_6084_()) {
                return maid;
            }
        }
        return null;
    }

    /** 头顶：玩家头顶上的女仆（已死/已移除的记录顺便清理） */
    public static EntityMaid getHeadMaid(ServerPlayer player) {
        UUID pid = player.m_20148_();
        // Every record is scanned because the map is keyed by maid, not by player; removing
        // entries while iterating is allowed on a ConcurrentHashMap view and does not throw.
        for (Map.Entry<UUID, UUID> e : HEAD_RIDING.entrySet()) {
            if (!e.getValue().equals(pid)) continue;
            // The maid is looked up by UUID through the player's ServerLevel; any record that does
            // not resolve to a living, unremoved EntityMaid is deleted as stale.
            Entity ent = ((ServerLevel) player.m_9236_()).m_8791_(e.getKey());
            if (ent instanceof EntityMaid m && m.m_6084_() && !m.m_213877_()) {
                return m;
            }
            HEAD_RIDING.remove(e.getKey());            // 僵尸记录
        }
        return null;
    }

    /** 头顶优先，其次手持 */
    public static EntityMaid getActiveMaid(ServerPlayer player) {
        EntityMaid head = getHeadMaid(player);
        return head != null ? head : getHeldMaid(player);
    }

    public static boolean isHeadRiding(EntityMaid maid) {
        return HEAD_RIDING.containsKey(maid.m_20148_());
    }

    /**
     * 切换头顶模式：
     *  - 已有头顶女仆 → 下来
     *  - 手上有女仆   → 从怀里转到头顶
     *  - 都没有       → 先找准星瞄准的自己女仆，否则取附近最近的一只
     */
    public static void toggleHead(ServerPlayer player) {
        EntityMaid head = getHeadMaid(player);
        // A head maid already present turns this into the off switch, so a second call brings the
        // maid down.
        if (head != null) {
            releaseHead(head);
            return;
        }
        EntityMaid held = getHeldMaid(player);
        if (held != null) {
            LOGGER.info("[ralvotra] 从怀里转到头顶 | {}", held.m_20148_());
            held.m_8127_();                            // 从怀里出来
            // Cleared before attachHead, which sets it back to true only if its checks pass, so a
            // rejected attach leaves the maid with physics on.
            held.f_19794_ = false;
            attachHead(player, held);
            return;
        }

        // 都没有女仆：先找准星命中的自己女仆，
        // 否则退化到"最近的已认领女仆"
        EntityMaid looked = findLookedAtMaid(player, 8.0);
        // Aiming reaches 8 blocks, while the fallback only searches a 5-block box and skips maids
        // that are riding or already on a head; if nothing qualifies, only the log line runs.
        if (looked != null) {
            attachHead(player, looked);
            return;
        }
        EntityMaid best = findNearestOwnedMaid(player, 5.0);
        LOGGER.info("[ralvotra] 没瞄准女仆，改用最近的一只={}", best == null ? "无" : best.m_20148_().toString());
        if (best != null) attachHead(player, best);
    }

    // ========== 头顶模式 ==========

    /** 女仆上玩家头顶（也可用于手持→头顶的直接切换） */
    public static boolean attachHead(ServerPlayer player, EntityMaid maid) {
        // Null or dead maids are rejected, as is a maid whose level returns true for m_5776_;
        // nothing is changed before returning false.
        if (maid == null || !maid.m_6084_() || maid.m_9236_().m_5776_()) return false;
        // A maid with no owner fails here, because equals on a null argument returns false.
        if (!player.m_20148_().equals(maid.m_21805_())) {
            LOGGER.warn("[ralvotra] 头顶模式：不是自己的女仆");
            return false;
        }
        cancelWinefoxInteraction(maid);                // 先取消所有动作拓展，防打架
        HappyEffects.clearEmote(maid);                 // 清掉可能残留的别种表情效果
        // This is the same riding check snapHead starts with; leaving the maid mounted would make
        // snapHead release it straight away.
        if (maid.m_20159_()) {
            maid.m_8127_();
        }
        // 头顶是纯位置拉取，不需要物理碰撞
        maid.f_19794_ = true;
        applyPose(maid, poseOf(maid));                 // 按档位定姿态
        // The record is written before snapHead, so a release triggered inside snapHead removes a
        // record that already exists.
        HEAD_RIDING.put(maid.m_20148_(), player.m_20148_());
        snapHead(maid, player);
        LOGGER.info("[ralvotra] 头顶模式开启 | noPhysics={} | 姿势={} | 坐着={}", maid.f_19794_, poseOf(maid), maid.m_21827_());
        if (RalvotraConfig.SERVER.happyEffects.get()) {
            HappyEffects.startRiding(maid, player);
        }
        return true;
    }

    /** 女仆下来：恢复普通行为，可选落点锚定 */
    public static void releaseHead(EntityMaid maid) {
        if (maid == null) return;
        // The per-maid pose is dropped too, so the next attach of this maid uses the config
        // default again.
        HEAD_RIDING.remove(maid.m_20148_());
        POSES.remove(maid.m_20148_());
        maid.f_19794_ = false;
        // 下来后站起来，否则会原地平躺
        if (maid.m_20089_() == Pose.SLEEPING) setPose(maid, Pose.STANDING);
        // Set.remove returns true only if the UUID was present, so the sit flag changes only when
        // this class set it.
        if (SIT_FORCED.remove(maid.m_20148_()) && maid.m_21827_()) maid.m_21837_(false);
        if (maid.m_20068_()) maid.m_20242_(false);
        if (maid.m_21525_()) maid.m_21557_(false);
        // 清掉残留速度，只留一点向下的速度
        maid.m_20334_(0.0, -0.08, 0.0);
        maid.f_19789_ = 0.0F;
        maid.m_21573_().m_26573_();
        cancelWinefoxInteraction(maid);                // 收尾再清一次动作拓展
        HappyEffects.clearEmote(maid);                 // 表情效果随下来立即清
        if (RalvotraConfig.SERVER.anchorOnRelease.get()) {
            // The anchor is the maid's block position at this moment, which is just above the
            // player where the last snapHead put it.
            maid.m_21446_(maid.m_20183_(), 16);
        }
        LOGGER.info("[ralvotra] 头顶模式关闭 | noPhysics={} | 坐着={}", maid.f_19794_, maid.m_21827_());
    }

    /** 拉到玩家头顶并清零速度/寻路，让它看起来叠在头上 */
    public static void snapHead(EntityMaid maid, ServerPlayer player) {
        // If the maid has become a rider by the check attachHead also uses, head mode ends instead
        // of moving it.
        if (maid.m_20159_()) {
            LOGGER.info("[ralvotra] 检测到女仆已被骑乘，退出头顶模式");
            releaseHead(maid);
            return;
        }
        double x = player.m_20185_();
        double z = player.m_20189_();
        // Example: a player at y 64.0 with height 1.8 puts the maid at 65.85, a 0.05 gap above the
        // hitbox top.
        double y = player.m_20186_() + player.m_20206_() + 0.05;   // 玩家碰撞箱顶部再高一点
        maid.m_6034_(x, y, z);
        maid.m_146867_();
        maid.m_20334_(0.0, 0.0, 0.0);
        maid.f_19789_ = 0.0F;
        maid.m_21573_().m_26573_();                  // 清空寻路，不自己走
        // 清零移动输入与行走动画
        maid.m_21570_(0.0F);
        maid.m_21567_(0.0F);
        maid.m_21564_(0.0F);
        maid.f_267362_.m_267771_(0.0F);
        // The memory is erased only when the brain reports it present.
        if (maid.m_6274_().m_21874_(MemoryModuleType.f_26370_)) {
            maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        }
        // Reapplied on every snap; applyPose acts only on changes, so repeated calls do little
        // once the pose is set.
        applyPose(maid, poseOf(maid));               // 按档位定姿态
    }

    // ========== 坐姿 ==========

    /** 该女仆当前坐姿：逐只记录优先，否则取服务端默认档位 */
    public static HeadPose poseOf(EntityMaid maid) {
        // Example: a maid with no entry gets the config headPose; after setHeadPose with enabled
        // true it has its own entry until releaseHead removes it.
        return POSES.getOrDefault(maid.m_20148_(), RalvotraConfig.SERVER.headPose.get());
    }

    /** 把坐姿切到指定档位（每 tick 调用也安全，只在变化时动作） */
    public static void applyPose(EntityMaid maid, HeadPose pose) {
        // With sitOnHead off it returns before touching sit, sleep or SIT_FORCED.
        if (!RalvotraConfig.SERVER.sitOnHead.get()) return;   // 未启用坐姿时不改姿态
        if (pose == HeadPose.LIE) {
            // 躺下：取消坐姿，切到睡姿
            if (maid.m_21827_()) { maid.m_21837_(false); SIT_FORCED.remove(maid.m_20148_()); }
            if (maid.m_20089_() != Pose.SLEEPING) setPose(maid, Pose.SLEEPING);
        } else {
            // 其余档位：先从睡姿站起，再坐下
            if (maid.m_20089_() == Pose.SLEEPING) setPose(maid, Pose.STANDING);
            // A maid that was already sitting is not marked, so releaseHead and cleanupOrphanSit
            // will leave that sit alone.
            if (!maid.m_21827_()) {
                maid.m_21837_(true);
                SIT_FORCED.add(maid.m_20148_());
            }
        }
    }

    /** 保存默认坐姿并作用于当前头顶女仆；enabled=false → 关掉坐姿保留头顶（站着）而不是退出 */
    public static void setHeadPose(ServerPlayer player, HeadPose pose, boolean enabled) {
        // 存默认档位 + 是否启用坐姿
        RalvotraConfig.SERVER.headPose.set(pose);
        RalvotraConfig.SERVER.sitOnHead.set(enabled);
        // Both config values are set before one save call.
        RalvotraConfig.SERVER_SPEC.save();

        EntityMaid maid = getHeadMaid(player);
        // With no head maid only the default changes, and the player gets a saved-only message.
        if (maid == null) {
            player.m_5661_(enabled
                    ? Component.m_237110_("message.touhoumaid_ralvotra.pose_saved", pose.display())
                    : Component.m_237115_("message.touhoumaid_ralvotra.pose_off_saved"), true);
            return;
        }
        if (enabled) {
            // The per-maid entry wins over the config, so this maid keeps the pose even if the
            // default changes later.
            POSES.put(maid.m_20148_(), pose);           // 即时：这只女仆改成选中姿势
            applyPose(maid, pose);
        } else {
            // The maid stays on the head but stands; later applyPose calls return early because
            // sitOnHead is now false.
            POSES.remove(maid.m_20148_());              // 即时：这只女仆回到站立
            standUp(maid);
        }
        LOGGER.info("[ralvotra] 头顶姿势切换 | {} | {} | enabled={}", maid.m_20148_(), pose, enabled);
        player.m_5661_(enabled
                ? Component.m_237110_("message.touhoumaid_ralvotra.pose_set", pose.display())
                : Component.m_237115_("message.touhoumaid_ralvotra.pose_off"), true);
    }

    /** 取消睡姿和坐姿，恢复站立 */
    public static void standUp(EntityMaid maid) {
        if (maid.m_20089_() == Pose.SLEEPING) setPose(maid, Pose.STANDING);
        // Unlike releaseHead, the sit is cleared whether or not this class forced it.
        SIT_FORCED.remove(maid.m_20148_());
        if (maid.m_21827_()) maid.m_21837_(false);
    }

    private static void setPose(EntityMaid maid, Pose pose) {
        maid.m_20124_(pose);
    }

    /** 把该玩家名下所有头顶女仆全部放下来 */
    public static void releaseAll(ServerPlayer player) {
        // A snapshot is iterated because releaseHead removes entries; unlike getHeadMaid, any
        // EntityMaid found is released even if dead.
        for (Map.Entry<UUID, UUID> e : List.copyOf(HEAD_RIDING.entrySet())) {
            if (!e.getValue().equals(player.m_20148_())) continue;
            Entity ent = ((ServerLevel) player.m_9236_()).m_8791_(e.getKey());
            if (ent instanceof EntityMaid maid) {
                releaseHead(maid);
            } else {
                HEAD_RIDING.remove(e.getKey());   // 已不在，只删记录
            }
        }
    }

    /** 清掉所有内存中的记录 */
    public static void clearAll() {
        // Only records are cleared; flags already set on maids, such as noPhysics or sitting, stay
        // as they are.
        HEAD_RIDING.clear();
        SIT_FORCED.clear();
        POSES.clear();
    }

    // ========== 动作拓展 ==========
    // 清掉动作拓展写在女仆身上的 nbt，并通过反射移除其会话、调用其 stop()。

    private static void cancelWinefoxInteraction(EntityMaid maid) {
        // Five persistent-data keys are removed before the reflective part, so they go even when
        // that part fails.
        CompoundTag data = maid.getPersistentData();
        data.m_128473_("foxcompanion_action");
        data.m_128473_("foxcompanion_until");
        data.m_128473_("foxcompanion_owner");
        data.m_128473_("winefox_companion:test_sleep");
        data.m_128473_("winefox_companion:suspended_gravity");
        // 用反射+兜底：类或方法不存在时不抛错，零编译耦合
        try {
            // If the class, field or method is absent, the exception lands in the Throwable
            // handler and is logged at info, so attach and release carry on.
            Class<?> cls = Class.forName("dev.mero.foxcompanion.Interactions");
            boolean removed = false;
            Field field = cls.getDeclaredField("SESSIONS");
            field.setAccessible(true);
            Object map = field.get(null);
            if (map instanceof Map<?, ?> m) {
                // The map entry is removed with the maid's UUID as the key.
                removed = m.remove(maid.m_20148_()) != null;
            }
            // 无论会话是否移除都调用 stop()
            cls.getMethod("stop", EntityMaid.class).invoke(null, maid);
            LOGGER.info("[ralvotra] 已取消动作拓展 | 会话移除={}", removed);
        } catch (Throwable t) {
            LOGGER.info("[ralvotra] 取消动作拓展失败: {}", t.toString());
        }
    }

    /** 孤儿坐姿清理：只取消由头顶模式强制下发的坐姿，不动玩家主动下发的"等待" */
    public static void cleanupOrphanSit(EntityMaid maid) {
        // The forced mark is removed either way; the sit is cleared only if it was marked and the
        // maid still sits.
        if (SIT_FORCED.remove(maid.m_20148_()) && maid.m_21827_()) {
            maid.m_21837_(false);
            LOGGER.info("[ralvotra] 清理孤儿坐姿 | {}", maid.m_20148_());
        }
    }

    // ========== 瞄准扫描 ==========

    /** 准星方向射线+周围盒检测，返回最近被瞄准的自己女仆 */
    private static EntityMaid findLookedAtMaid(ServerPlayer player, double maxDist) {
        Vec3 eye = player.m_146892_();
        // With maxDist 8.0 the ray ends 8 blocks from the eye along the look direction.
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(maxDist));
        // Candidates come from the player's box grown by maxDist on every side, so the box is
        // wider than the ray.
        AABB box = player.m_20191_().m_82400_(maxDist);
        List<EntityMaid> maids = player.m_9236_().m_45976_(EntityMaid.class, box);

        EntityMaid best = null;
        double bestSq = Double.MAX_VALUE;
        for (EntityMaid m : maids) {
            if (!m.m_6084_() || !player.m_20148_().equals(m.m_21805_())) continue;
            // Each maid box grows by 0.35 per side to make aiming easier; the clip gives the entry
            // point, and squared distances to it are compared.
            Optional<Vec3> hit = m.m_20191_().m_82400_(0.35).m_82371_(eye, end);
            if (hit.isEmpty()) continue;
            double d = eye.m_82557_(hit.get());
            if (d < bestSq) {
                bestSq = d;
                best = m;
            }
        }
        return best;
    }

    /** 兜底：盒内最近的一只自己女仆（不在骑乘、不在头顶） */
    private static EntityMaid findNearestOwnedMaid(ServerPlayer player, double radius) {
        // The box is centred on the player's block position. Maids already on a head, or riding an
        // entity, are skipped.
        AABB box = new AABB(player.m_20183_()).m_82400_(radius);
        List<EntityMaid> maids = player.m_9236_().m_45976_(EntityMaid.class, box);
        EntityMaid best = null;
        double bestSq = Double.MAX_VALUE;
        for (EntityMaid m : maids) {
            if (!m.m_6084_() || m.m_20159_() || isHeadRiding(m)) continue;
            if (!player.m_20148_().equals(m.m_21805_())) continue;
            // As in findLookedAtMaid the smallest squared value wins, and the strict comparison
            // keeps the earlier maid on a tie.
            double d = m.m_20280_(player);
            if (d < bestSq) {
                bestSq = d;
                best = m;
            }
        }
        return best;
    }
}
