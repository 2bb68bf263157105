/*
 * Covers the server side of head riding driven by the J key: where the maid sits and how she
 * follows, which maid J picks, and when and how she comes down. It also covers the cleanup done on
 * player tick, living tick, log-out and server stop. Most tests put her up with maidOnHead, which
 * spawns her 3 blocks ahead along +z and runs one J press and one server tick. They then check her
 * position, flags and pose through the entity fields.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.world.HeadPose;
import com.ralvotra.world.ShoulderRide;

import dev.mero.foxcompanion.Interactions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HeadRideTest extends GameTest {
    /**
     * Passes when the squared distance between the given point and her position is zero within
     * 1e-9.
     */
    private static void assertAt(EntityMaid maid, double x, double y, double z) {
        assertEquals(0, new Vec3(x, y, z).m_82557_(new Vec3(maid.m_20185_(), maid.m_20186_(), maid.m_20189_())), 1e-9);
    }

    @Test
    void jPutsTheMaidOnHerHeadFollowsAndTakesHerDown() {
        EntityMaid maid = maidOnHead();
        // She rides 1.85 above the player's feet, 64 + 1.85 = 65.85, over the player's x and z.
        assertAt(maid, 0, 65.85, 0);
        assertTrue(maid.f_19794_ && maid.m_21827_());

        player.m_6034_(5, 70, -2);
        // A memory and m_21564_(1) are set so the tick can be seen to erase the memory and leave
        // zza at 0 while she follows the player to (5, 71.85, -2).
        maid.m_6274_().setMemory(MemoryModuleType.f_26370_, "somewhere");
        maid.m_21564_(1);
        host.tick();
        assertAt(maid, 5, 71.85, -2);
        assertFalse(maid.m_6274_().m_21874_(MemoryModuleType.f_26370_));
        assertEquals(0, maid.zza);

        // Coming down clears this navigation target, gives her a downward motion of 0.08 and
        // stands her up. It also restricts her to 16 blocks around the block she was over, (5, 71,
        // -2).
        maid.m_21573_().target = new BlockPos(9, 9, 9);
        pressJ();
        assertFalse(ShoulderRide.isHeadRiding(maid));
        assertTrue(!maid.f_19794_ && !maid.m_21827_() && maid.m_20089_() == Pose.STANDING);
        assertEquals(new Vec3(0, -0.08, 0), maid.motion);
        assertNull(maid.m_21573_().target);
        assertEquals(new BlockPos(5, 71, -2), maid.restrictCenter);
        assertEquals(16, maid.restrictRadius);
    }

    @Test
    void lieConfigLaysHerDownInTheSleepingPose() {
        RalvotraConfig.SERVER.headPose.set(HeadPose.LIE);
        EntityMaid maid = maidOnHead();
        assertEquals(Pose.SLEEPING, maid.m_20089_());
        assertFalse(maid.m_21827_());
    }

    @Test
    void crosshairMaidGoesBeforeTheNearestAndNearestBeforeNone() {
        // The nearer maid is about 1.41 blocks away but behind a player who looks along +z, so the
        // maid 3 blocks ahead in the crosshair is chosen.
        EntityMaid nearer = host.maid(player, 1, 64, -1);
        EntityMaid looked = maidOnHead();
        assertTrue(ShoulderRide.isHeadRiding(looked));
        assertFalse(ShoulderRide.isHeadRiding(nearer));

        pressJ();
        // With the looked-at maid moved 20 blocks off, J falls back to the nearest one, the maid
        // at (1, 64, -1).
        looked.m_6034_(0, 64, 20);
        pressJ();
        assertTrue(ShoulderRide.isHeadRiding(nearer));

        pressJ();
        // Once she is 7 blocks behind, she is no longer picked either, and J puts no maid up.
        nearer.m_6034_(0, 64, -7);
        pressJ();
        assertFalse(ShoulderRide.isHeadRiding(nearer) || ShoulderRide.isHeadRiding(looked));
    }

    @Test
    void maidInHerArmsMovesToHerHeadButNotSomeoneElses() {
        // A maid the player holds in her arms is moved onto the head and stops riding in the arms.
        EntityMaid held = host.maid(player, 0, 64, -3);
        held.startRiding(player);
        pressJ();
        assertTrue(ShoulderRide.isHeadRiding(held));
        assertFalse(held.m_20159_());
        pressJ();

        // Two maids are passed over: one owned by the player at (9, 64, 9) who rides this player,
        // and one with no owner standing in front.
        EntityMaid others = host.maid(host.player(9, 64, 9), 0, 64, -3);
        EntityMaid ownerless = host.maid(null, 0, 64, 3);
        others.startRiding(player);
        pressJ();
        pressJ();
        assertFalse(ShoulderRide.isHeadRiding(others) || ShoulderRide.isHeadRiding(ownerless));
    }

    @Test
    void playerTickClearsFlagsSwingsArmsAndSneakingTakesHerDown() {
        EntityMaid maid = maidOnHead();
        // The flags set through m_20242_ and m_21557_ are cleared by the next player tick, and she
        // is swinging her arms while the player sprints.
        maid.m_20242_(true);
        maid.m_21557_(true);
        player.sprinting = true;
        host.tick();
        assertFalse(maid.m_20068_() || maid.m_21525_());
        assertTrue(maid.isSwingingArms());

        // Sneaking alone keeps her up while autoDismountOnSneak is off. Once it is on, a tick
        // takes her down, and a later mount onto the player is undone by the next tick as well.
        player.shiftKeyDown = true;
        host.tick();
        assertTrue(ShoulderRide.isHeadRiding(maid));
        RalvotraConfig.SERVER.autoDismountOnSneak.set(true);
        host.tick();
        assertFalse(ShoulderRide.isHeadRiding(maid));
        maid.startRiding(player);
        host.tick();
        assertFalse(maid.m_20159_());
    }

    @Test
    void livingTickUndoesOnlyTheSitThatTheHeadModeForced() {
        // Both maids get SIT from applyPose, but only ordered was sat by her owner beforehand, so
        // the tick undoes the sit and the f_19794_ flag on forced alone.
        EntityMaid forced = host.maid(player, 3, 64, 0);
        EntityMaid ordered = host.maid(player, -3, 64, 0);
        ordered.m_21837_(true);
        ShoulderRide.applyPose(forced, HeadPose.SIT);
        ShoulderRide.applyPose(ordered, HeadPose.SIT);
        forced.f_19794_ = true;
        host.tick();
        assertFalse(forced.m_21827_() || forced.f_19794_);
        assertTrue(ordered.m_21827_());
    }

    @Test
    void logOutReleasesHerAndServerStopForgetsEveryRecord() {
        EntityMaid maid = maidOnHead();
        // Logging out lets her down and clears f_19794_; after the server stop, no riding record
        // remains for the second maid either.
        host.logOut(player);
        assertFalse(ShoulderRide.isHeadRiding(maid) || maid.f_19794_);

        player = host.player(0, 64, 0);
        host.mc.f_91074_ = player;
        EntityMaid second = maidOnHead();
        host.stop();
        assertFalse(ShoulderRide.isHeadRiding(second));
    }

    @Test
    void goingUpEndsHerActionExtensionSession() {
        EntityMaid maid = host.maid(player, 0, 64, 3);
        // Going up ends an action started through Interactions, clears m_20068_ and removes the
        // foxcompanion_action key.
        Interactions.start(maid, "hug");
        pressJ();
        assertFalse(Interactions.active(maid) || maid.m_20068_());
        assertFalse(maid.getPersistentData().contains("foxcompanion_action"));
    }
}
