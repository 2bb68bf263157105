/*
 * Drives a ranged attack for an EntityMaid each time tick is called with her and a player. It
 * picks a bow, crossbow or TACZ gun from her hands or inventory, finds a nearby mob, aims, and
 * fires an Arrow entity on a cooldown. tick is the entry point and calls getRangedWeapon,
 * findTarget and shoot; shoot takes ammunition from the maid inventory through findArrowSlot,
 * isSpecialArrow, infinityApplies and consumeArrow. Per-maid state lives in three static maps
 * keyed by the maid's UUID, and forget clears them.
 */
package com.ralvotra.world.ai;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.config.RalvotraConfig;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;

import org.slf4j.Logger;

public final class ShoulderAlert {
    private static final Logger LOGGER = LogUtils.getLogger();

    // 攻击冷却（tick）
    private static final int ATTACK_INTERVAL = 15;

    // 索敌扫描间隔（tick）
    private static final int RESCAN_INTERVAL = 10;

    // 投射物出射速度 & 伤害（无附魔基准值）
    private static final float ARROW_SPEED = 2.4F;
    private static final float GUN_SPEED = 5.0F;
    private static final double ARROW_DAMAGE = 2.5;
    private static final double GUN_DAMAGE = 5.0; // 枪械基础最终伤害
    /**
     * Cached target per maid. A null value is stored when a scan finds nothing, so tick rescans on
     * every following tick until a mob appears.
     */
    private static final Map<UUID, LivingEntity> TARGETS = new HashMap<>();
    /**
     * Ticks left before the maid may shoot again; tick stores it clamped at 0.
     */
    private static final Map<UUID, Integer> ATTACK_CD = new HashMap<>();
    /**
     * Ticks left before the cached target is replaced by a fresh findTarget scan.
     */
    private static final Map<UUID, Integer> SCAN_CD = new HashMap<>();

    // TACZ 依赖以反射探测：避免编译期硬依赖，也避免未安装 tacz 时启动崩溃
    private static volatile boolean taczLookedUp = false;
    private static volatile Method taczGetGun = null;

    private ShoulderAlert() {
    }

    /**
     * 每 tick 调用。
     * 女仆持远程武器（弓/弩/枪）→ 在瞄准范围内索敌 → 取背包箭补齐投射物射击。
     */
    public static void tick(EntityMaid maid, ServerPlayer player) {
        UUID id = maid.m_20148_();
        // The weapon may come from the inventory rather than a hand. getRangedWeapon's search
        // order decides which stack supplies enchantments and durability.
        ItemStack weapon = getRangedWeapon(maid);

        if (maid.f_19797_ % 60 == 0 && LOGGER.isDebugEnabled()) {
            LOGGER.debug("[ralvotra] 状态 | 主手={} | 副手={} | 动画手={} | 背包弓={} | 选中={} | 攻击开关={} | 无限箭={}",
                    desc(maid.m_21205_()), desc(maid.m_21206_()), descAnimHands(maid),
                    hasRangedInInv(maid) ? "有" : "无", desc(weapon),
                    RalvotraConfig.SERVER.attackEnabled.get(), RalvotraConfig.SERVER.infiniteArrows.get());
        }

        // Disabling attacks or having no ranged weapon wipes this maid's state through forget, so
        // a later re-enable starts with a fresh scan and no cooldown.
        if (!RalvotraConfig.SERVER.attackEnabled.get() || weapon.m_41619_()) {
            forget(maid);
            return;
        }

        // 箭弹检查（枪械不需要箭）
        if (RalvotraConfig.SERVER.arrowCheck.get() && !RalvotraConfig.SERVER.infiniteArrows.get() && !isTaczGun(weapon)) {
            // This is only a pre-check. shoot looks up the arrow slot again and refuses to fire
            // without one unless infiniteArrows is set.
            if (findArrowSlot(maid) < 0) {
                forget(maid);
                return;
            }
        }

        // ── 索敌：缓存 + 定期刷新（每 10 tick 全量扫描 → 每 tick 检查缓存有效性）
        int scanCd = SCAN_CD.getOrDefault(id, 0) - 1;
        LivingEntity target = TARGETS.get(id);
        if (target != null && target.m_6084_() && scanCd > 0) {
            SCAN_CD.put(id, scanCd);
        } else {
            target = findTarget(maid, player);
            TARGETS.put(id, target);
            SCAN_CD.put(id, RESCAN_INTERVAL);
        }

        // Returning here skips the cooldown update at the end, so ATTACK_CD stays frozen until a
        // target is found again.
        if (target == null) {
            maid.setAiming(false);
            return;
        }

        maid.m_21563_().m_24960_(target, 30.0F, 30.0F);
        boolean visible = maid.m_142582_(target);
        double range = RalvotraConfig.SERVER.alertRange.get();
        // m_20280_ is compared against range squared: with alertRange 16, a value of 256 or less
        // counts as in range.
        boolean inRange = maid.m_20280_(target) <= range * range;
        boolean ready = visible && inRange;

        maid.setAiming(ready);

        // Trace: a stored 0 reads -1, and a successful shot stores 15. The following ticks read 14
        // down to 0, so there is at most one shot per 15 ticks while ready. A failed shoot leaves
        // 0 stored, so it retries next tick.
        int cd = ATTACK_CD.getOrDefault(id, 0) - 1;
        if (cd <= 0 && ready && shoot(maid, target, weapon)) {
            cd = ATTACK_INTERVAL;
        }
        ATTACK_CD.put(id, Math.max(cd, 0));
    }

    /**
     * 朝 target 发射一发投射物。
     */
    private static boolean shoot(EntityMaid maid, LivingEntity target, ItemStack weapon) {
        Level level = maid.m_9236_();
        // Returns false before touching ammunition when level.m_5776_() is true, so no cooldown
        // starts in that case.
        if (level.m_5776_()) return false;

        boolean gun = isTaczGun(weapon);

        // ── 弹药消耗
        int arrowSlot = -1;
        // Guns skip all arrow handling. With infiniteArrows set and no arrow found, arrowSlot
        // stays -1 and the shot still goes ahead.
        if (!gun) {
            boolean infinite = RalvotraConfig.SERVER.infiniteArrows.get();
            arrowSlot = findArrowSlot(maid);
            // When infinite is false, this return guarantees arrowSlot is at least 0 for
            // consumeArrow and infinityApplies below.
            if (arrowSlot < 0 && !infinite) return false;

            if (arrowSlot >= 0 && isSpecialArrow(maid, arrowSlot)) {
                // 特殊箭总是消耗
                consumeArrow(maid, arrowSlot);
            } else if (!infinite && !infinityApplies(maid, weapon, arrowSlot)) {
                consumeArrow(maid, arrowSlot);
            }
        }

        // ── 生成投射物
        Arrow projectile = new Arrow(level, maid);
        // The spawn point must be set first because dy below is measured from the projectile's own
        // m_20186_, 0.15 under the maid's m_20188_ value.
        projectile.m_6034_(maid.m_20185_(), maid.m_20188_() - 0.15, maid.m_20189_());

        double dx = target.m_20185_() - maid.m_20185_();
        double dz = target.m_20189_() - maid.m_20189_();
        double dy = target.m_20227_(0.4) - projectile.m_20186_();
        double horiz = Math.sqrt(dx * dx + dz * dz);

        float speed = gun ? GUN_SPEED : ARROW_SPEED;
        // 重力补偿：枪械高速基本直线，弓按水平距离给一点抛物线
        double lift = gun ? horiz * 0.06 : horiz * 0.18;
        // Example for a horizontal distance of 20: a bow adds 3.6 to dy and a gun adds 1.2. The
        // last argument differs too, 0.3 for guns and 1.0 for bows.
        projectile.m_6686_(dx, dy + lift, dz, speed, gun ? 0.3F : 1.0F);

        // ── 伤害 & 附魔
        double damage;
        if (gun) {
            // 枪械无原版附魔概念 → 使用固定基础伤害
            damage = GUN_DAMAGE;
        } else {
            int power = weapon.getEnchantmentLevel(Enchantments.f_44988_);
            // Each level of f_44988_ adds 25% to the 2.5 base, so level 3 gives 2.5 × 1.75 =
            // 4.375.
            damage = ARROW_DAMAGE * (1.0 + power * 0.25);
            // Any level of f_44990_ calls m_20254_(100) on the arrow; guns never take this path.
            if (weapon.getEnchantmentLevel(Enchantments.f_44990_) > 0) {
                projectile.m_20254_(100);
            }
        }
        projectile.m_36781_(damage);

        level.m_7967_(projectile);
        level.m_6263_(null, maid.m_20185_(), maid.m_20186_(), maid.m_20189_(),
                SoundEvents.f_11687_, SoundSource.NEUTRAL, gun ? 1.0F : 0.8F, gun ? 0.6F : 1.0F);

        // Only bows and crossbows go through m_41622_, and only when m_41763_ holds; the callback
        // does nothing.
        if (!gun && weapon.m_41763_()) {
            weapon.m_41622_(1, maid, e -> {
            });
        }
        return true;
    }

    /**
     * 从背包消耗一支箭。
     */
    private static void consumeArrow(EntityMaid maid, int slot) {
        ItemStackHandler inv = maid.getMaidInv();
        if (inv == null) return;
        ItemStack ammo = inv.getStackInSlot(slot);
        // The stack is shrunk in place, then written back through setStackInSlot. It is replaced
        // with ItemStack.f_41583_ once m_41619_ reports it used up.
        ammo.m_41774_(1);
        inv.setStackInSlot(slot, ammo.m_41619_() ? ItemStack.f_41583_ : ammo);
    }

    /**
     * 无限附魔检测：武器带无限附魔且该槽位为普通箭时不消耗。
     */
    private static boolean infinityApplies(EntityMaid maid, ItemStack bow, int slot) {
        // Only the f_42412_ item benefits. Arrows matched by isSpecialArrow never reach this check
        // because shoot consumes them first.
        if (bow.getEnchantmentLevel(Enchantments.f_44952_) <= 0) return false;

        ItemStackHandler inv = maid.getMaidInv();
        if (inv == null) return false;
        return inv.getStackInSlot(slot).m_150930_(Items.f_42412_);
    }

    /**
     * 判断背包中该槽位是否为特殊箭。
     */
    private static boolean isSpecialArrow(EntityMaid maid, int slot) {
        ItemStackHandler inv = maid.getMaidInv();
        if (inv == null) return false;
        ItemStack stack = inv.getStackInSlot(slot);
        return stack.m_150930_(Items.f_42737_) || stack.m_150930_(Items.f_42738_);
    }

    // ─────────────────────────────────────────────────────────────
    // 工具方法
    // ─────────────────────────────────────────────────────────────

    /**
     * 清理该女仆的所有攻击状态（目标/冷却/扫描缓存）。
     * 仅在确有目标时取消瞄准。
     */
    public static void forget(EntityMaid maid) {
        UUID id = maid.m_20148_();
        // A stored null target counts as none, so setAiming(false) is only sent when a real target
        // was cached. Repeated calls after the first change nothing.
        boolean had = TARGETS.remove(id) != null;
        ATTACK_CD.remove(id);
        SCAN_CD.remove(id);
        if (had) maid.setAiming(false);
    }

    private static LivingEntity findTarget(EntityMaid maid, ServerPlayer player) {
        double range = RalvotraConfig.SERVER.alertRange.get();
        AABB box = maid.m_20191_().m_82400_(range);

        // Candidates must pass m_6084_, fail m_20159_, and either implement Enemy or satisfy
        // isHostileTo.
        List<Mob> mobs = maid.m_9236_().m_6443_(Mob.class, box, m ->
                m.m_6084_() && !m.m_20159_() &&
                        (m instanceof Enemy || isHostileTo(m, player, maid)));

        Mob best = null;
        double bestScore = Double.MAX_VALUE;
        for (Mob mob : mobs) {
            double d = mob.m_20280_(maid);
            // 视线可达的目标优先，被遮挡的惩罚一个量级
            double score = maid.m_142582_(mob) ? d : d + range * range;
            // Example with range 16: a blocked mob at squared distance 100 scores 356 and loses to
            // a visible one at 300. Strict < keeps the earliest mob in list order on ties, and an
            // empty list returns null.
            if (score < bestScore) {
                bestScore = score;
                best = mob;
            }
        }
        return best;
    }

    /**
     * This counts mobs whose target is the player, this maid, or any maid whose owner UUID equals
     * the player's UUID.
     */
    private static boolean isHostileTo(Mob mob, ServerPlayer player, EntityMaid maid) {
        LivingEntity target = mob.m_5448_();
        // A mob with no m_5448_ target never counts, so mobs that are not Enemy qualify only after
        // they pick a target.
        if (target == null) return false;
        if (target == player || target == maid) return true;
        return target instanceof EntityMaid m
                && player.m_20148_().equals(m.m_21805_());
    }

    /** 取女仆当前远程武器（弓 / 弩 / 枪械）。 */
    private static ItemStack getRangedWeapon(EntityMaid maid) {
        // Search order is main hand, off hand, handItemsForAnimation, then inventory slots from
        // index 0. The first bow, crossbow or TACZ gun wins, and f_41583_ is returned when none
        // match.
        ItemStack main = maid.m_21205_();
        if (isRanged(main)) return main;
        ItemStack off = maid.m_21206_();
        if (isRanged(off)) return off;
        if (maid.handItemsForAnimation != null) {
            for (ItemStack s : maid.handItemsForAnimation) {
                if (isRanged(s)) return s;
            }
        }
        ItemStackHandler inv = maid.getMaidInv();
        if (inv != null) {
            for (int i = 0; i < inv.getSlots(); i++) {
                ItemStack s = inv.getStackInSlot(i);
                if (isRanged(s)) return s;
            }
        }
        return ItemStack.f_41583_;
    }

    /** 远程武器：弓 / 弩 / 枪械。 */
    private static boolean isRanged(ItemStack stack) {
        return isBow(stack) || isTaczGun(stack);
    }

    private static String desc(ItemStack s) {
        // Debug-log text: a placeholder for empty stacks, otherwise the display name and count.
        return s.m_41619_() ? "空" : s.m_41786_().getString() + " x" + s.m_41613_();
    }

    /**
     * Joins the non-empty animation-hand stacks with '+' and falls back to the same placeholder;
     * the literal "null" marks a missing array.
     */
    private static String descAnimHands(EntityMaid maid) {
        if (maid.handItemsForAnimation == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : maid.handItemsForAnimation) {
            if (!s.m_41619_()) {
                if (sb.length() > 0) sb.append('+');
                sb.append(desc(s));
            }
        }
        return sb.length() == 0 ? "空" : sb.toString();
    }

    /**
     * Used only by the periodic debug line in tick.
     */
    private static boolean hasRangedInInv(EntityMaid maid) {
        ItemStackHandler inv = maid.getMaidInv();
        if (inv == null) return false;
        for (int i = 0; i < inv.getSlots(); i++) {
            if (isRanged(inv.getStackInSlot(i))) return true;
        }
        return false;
    }

    private static boolean isBow(ItemStack stack) {
        // Crossbows count as bows here, so they share the arrow, damage and durability path in
        // shoot.
        return stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem;
    }

    /**
     * 判断是否为 TACZ 枪械（tacz 未加载时恒为 false，安全）。
     */
    private static boolean isTaczGun(ItemStack stack) {
        // Empty stacks are rejected before reflection. A stack counts as a gun when getIGunOrNull
        // returns non-null, and any exception from the call yields false.
        if (stack.m_41619_()) return false;
        Method getter = taczGetter();
        if (getter == null) return false;
        try {
            return getter.invoke(null, stack) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Method taczGetter() {
        // The lookup runs at most once. The flag is set first, so a missing TACZ class leaves
        // taczGetGun null for the rest of the run.
        if (!taczLookedUp) {
            taczLookedUp = true;
            try {
                Class<?> igun = Class.forName("com.tacz.guns.api.item.IGun");
                taczGetGun = igun.getMethod("getIGunOrNull", ItemStack.class);
            } catch (Throwable ignored) {
                taczGetGun = null;
            }
        }
        return taczGetGun;
    }

    /**
     * Returns the first slot holding f_42412_, f_42737_ or f_42738_, so inventory order decides
     * which kind is used next. Returns -1 when there is none or no inventory.
     */
    private static int findArrowSlot(EntityMaid maid) {
        ItemStackHandler inv = maid.getMaidInv();
        if (inv == null) return -1;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.m_150930_(Items.f_42412_)
                    || stack.m_150930_(Items.f_42737_)
                    || stack.m_150930_(Items.f_42738_)) return i;
        }
        return -1;
    }
}
