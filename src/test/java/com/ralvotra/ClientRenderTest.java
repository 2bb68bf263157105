/*
 * Checks the client side of head riding: the pose matrix that host.render gives for maids and the
 * player, the Root bone of a GeckoLib model, and what host.clientTick does to the maid on the
 * head. Each test starts from the GameTest setup, with a player at (0, 64, 0), and most put a maid
 * up with maidOnHead. UNMOVED, an identity matrix, is the expected pose whenever rendering leaves
 * an entity as she is.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated.AnimatedGeoModel;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.world.HeadPose;

import net.minecraft.world.entity.Pose;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ClientRenderTest extends GameTest {
    private static final Matrix4f UNMOVED = new Matrix4f();

    /**
     * Builds a model whose Root bone is turned to rotationX 1, so a test can see whether rendering
     * reset it to 0 or left it alone.
     */
    private static AnimatedGeoModel turnedRoot() {
        AnimatedGeoModel model = new AnimatedGeoModel("Root");
        model.bones().get("Root").setRotationX(1);
        return model;
    }

    @Test
    void aMaidInHerArmsIsRaisedAboveHerHead() {
        EntityMaid held = host.maid(player, 0, 64, 0);
        held.startRiding(player);
        // Held in the player's arms, the maid is lifted by 1.45 on y and nothing else, while a
        // maid who rides no one and the player herself stay at identity.
        assertTrue(new Matrix4f().translation(0, 1.45F, 0).equals(host.render(held, 0.5F, null).pose, 1e-6F));
        assertEquals(UNMOVED, host.render(host.maid(player, 3, 64, 0), 0.5F, null).pose);
        assertEquals(UNMOVED, host.render(player, 0.5F, null).pose);
    }

    @Test
    void aMaidLyingOnTheHeadLiesFlatOnBothModelPathsAndIsNotSatDown() {
        RalvotraConfig.SERVER.headPose.set(HeadPose.LIE);
        EntityMaid maid = maidOnHead();
        // With both fields at 30, the expected lying pose turns -150 degrees about Y, shifts up
        // 0.25, tips 90 degrees about X and then shifts -0.7 along the new y.
        maid.f_20883_ = maid.f_20884_ = 30;
        Matrix4f lying = new Matrix4f().rotateY((float) Math.toRadians(-150)).translate(0, 0.25F, 0)
                .rotateX((float) Math.toRadians(90)).translate(0, -0.7F, 0);
        AnimatedGeoModel model = turnedRoot();
        assertTrue(lying.equals(host.render(maid, 0, model).pose, 1e-5F));
        // The GeckoLib path also sets back to 0 the Root bone's X rotation that turnedRoot gave
        // it.
        assertEquals(0, model.bones().get("Root").rotationX);
        // The null model takes the other render path and must give the same matrix.
        assertTrue(lying.equals(host.render(maid, 0, null).pose, 1e-5F));
        host.clientTick();
        // Under LIE the client tick leaves m_21827_ false, although it sets it for the default
        // pose in the last test.
        assertFalse(maid.m_21827_());
    }

    @Test
    void aMaidNotLyingOrNotOnTheHeadIsLeftAsSheIs() {
        // A sitting head maid is not laid down, and a sleeping maid off the head keeps her Root
        // rotation of 1.
        assertEquals(UNMOVED, host.render(maidOnHead(), 0, turnedRoot()).pose);
        EntityMaid asleep = host.maid(player, 1, 64, 0);
        asleep.m_20124_(Pose.SLEEPING);
        AnimatedGeoModel model = turnedRoot();
        assertEquals(UNMOVED, host.render(asleep, 0, model).pose);
        assertEquals(1, model.bones().get("Root").rotationX);
    }

    @Test
    void clientTickFreezesTheHeadMaidAndClearsHerActionKeysOnceSheLeaves() {
        EntityMaid maid = maidOnHead();
        // A nonzero speed and m_21837_(false) are set first, so the tick can be seen to zero the
        // one and set m_21827_ again.
        maid.f_267362_.speed = 1;
        maid.m_21837_(false);
        host.clientTick();
        assertEquals(0, maid.f_267362_.speed);
        assertTrue(maid.m_21827_());

        // She is moved off the head: the first tick after she leaves removes the
        // foxcompanion_action key, but a later tick does not, so the clearing happens only once.
        maid.m_6034_(1, 64, 1);
        maid.getPersistentData().putString("foxcompanion_action", "wave");
        host.clientTick();
        assertFalse(maid.getPersistentData().contains("foxcompanion_action"));
        maid.getPersistentData().putString("foxcompanion_action", "wave");
        host.clientTick();
        assertTrue(maid.getPersistentData().contains("foxcompanion_action"));
    }
}
