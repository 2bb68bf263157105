/*
 * Forge event handlers that keep maids attached to players in order on the server. Each level tick
 * snaps every head-riding maid onto its player and then ticks emotes. Each player tick either runs
 * the riding routine for the active maid or, every 120 ticks, resets flags on the player's maids
 * nearby. Maids riding nothing are reset on their own tick, rides are released on logout,
 * ShoulderRide and HappyEffects are cleared when the server stops, and a loosed arrow can be
 * refunded to the player.
 */
package com.ralvotra.world;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.world.ai.ShoulderAlert;
import com.ralvotra.world.effects.DaughterMood;
import com.ralvotra.world.effects.HappyEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EntityEvents {
    private EntityEvents() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, at END, and skips any level for which m_5776_ reports true.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) {
            return;
        }
        if (event.level instanceof ServerLevel level) {
            for (ServerPlayer player : level.m_6907_()) {
                EntityMaid head = ShoulderRide.getHeadMaid(player);
                if (head != null) {
                    ShoulderRide.snapHead(head, player);
                }
            }
            // Emotes tick once per server level, after every player in that level has been
            // handled.
            HappyEffects.tickEmotes(level);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player) || !player.m_6084_()) {
            return;
        }
        EntityMaid maid = ShoulderRide.getActiveMaid(player);
        if (maid == null || !maid.m_6084_()) {
            // With no active riding maid, sanitizeNearby runs only when the player's tick count
            // is a multiple of 120, which limits how often the area search runs.
            if (player.f_19797_ % 120 == 0) {
                sanitizeNearby(player);
            }
            return;
        }

        // Clears the two flags every tick, before any of the early returns below.
        sanitize(maid);

        if (RalvotraConfig.SERVER.autoDismountOnSneak.get() && player.m_6144_()) {
            if (ShoulderRide.isHeadRiding(maid)) {
                ShoulderRide.releaseHead(maid);
            } else {
                // A ride that is not on the head ends through m_8127_ on the maid instead of
                // through releaseHead.
                maid.m_8127_();
            }
            // Returning here skips the pose, effects and alert for this tick, since the maid has
            // just been let go.
            return;
        }

        if (RalvotraConfig.SERVER.shoulderSprintPose.get()) {
            // The arms follow m_20142_ every tick. With the option off they are reset once, and
            // after that the isSwingingArms check fails, so nothing more is written.
            maid.setSwingingArms(player.m_20142_());
        } else if (maid.isSwingingArms()) {
            maid.setSwingingArms(false);
        }

        if (RalvotraConfig.SERVER.happyEffects.get()) {
            HappyEffects.tickHappy(maid);
        }
        if (RalvotraConfig.SERVER.chatBubbles.get()) {
            DaughterMood.tickDaughter(maid);
        }
        // Runs whatever the three options above are set to.
        ShoulderAlert.tick(maid, player);
    }

    private static void sanitize(EntityMaid maid) {
        // Each setter is called only when its flag is set, so maids that are already clear are not
        // written to.
        if (maid.m_20068_()) {
            maid.m_20242_(false);
        }
        if (maid.m_21525_()) {
            maid.m_21557_(false);
        }
    }

    private static void sanitizeNearby(ServerPlayer player) {
        // The box starts as the player's one-block cell and grows by 32 on every side, giving a
        // 65-block cube. Only maids whose m_21805_ equals the player's m_20148_ are kept.
        AABB box = new AABB(player.m_20183_()).m_82400_(32.0D);
        List<EntityMaid> maids = player.m_9236_().m_6443_(EntityMaid.class, box,
            maid -> player.m_20148_().equals(maid.m_21805_()));
        for (EntityMaid maid : maids) {
            sanitize(maid);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (maid.m_9236_().m_5776_()) {
            return;
        }
        // Riding maids are left alone. The cleanup below runs only for maids that are neither
        // head-riding nor riding an entity.
        if (ShoulderRide.isHeadRiding(maid) || maid.m_20159_()) {
            return;
        }
        // Drops any alert and mood state kept for this maid, clears the same flags as sanitize
        // plus f_19794_, and then hands the maid to cleanupOrphanSit.
        ShoulderAlert.forget(maid);
        DaughterMood.forget(maid);
        if (maid.m_20068_()) {
            maid.m_20242_(false);
        }
        if (maid.f_19794_) {
            maid.f_19794_ = false;
        }
        ShoulderRide.cleanupOrphanSit(maid);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ShoulderRide.releaseAll(player);
        }
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        if (!RalvotraConfig.SERVER.playerInfiniteArrows.get()) {
            return;
        }
        Player player = event.getEntity();
        // ArrowLooseEvent fires before the bow uses its ammo, so growing the stack by one here
        // offsets that use. An Infinity bow, or one drawn too little to shoot, uses none.
        if (player.m_9236_().m_5776_() || player.m_150110_().f_35937_) {
            return;
        }
        ItemStack ammo = player.m_6298_(event.getBow());
        // All four tests must pass: ammo is present, it matches Items.f_42412_, the bow has no
        // level of Enchantments.f_44952_, and m_40661_ gives at least 0.1F for this charge.
        // Otherwise the stack is left as it is.
        if (!ammo.m_41619_() && ammo.m_150930_(Items.f_42412_)
                && event.getBow().getEnchantmentLevel(Enchantments.f_44952_) <= 0
                && BowItem.m_40661_(event.getCharge()) >= 0.1F) {
            ammo.m_41769_(1);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Runs once as the server stops, so the state that ShoulderRide and HappyEffects clear
        // here is not carried into a later server in the same process.
        ShoulderRide.clearAll();
        HappyEffects.clearAll();
    }
}
