/*
 * Tests the moods tied to head riding: favorability points and their cooldown, and the happy and
 * relax roulette emotes, which stop after a countdown. It also tests the chat bubbles and hearts
 * shown every 200 ticks while she rides.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.world.effects.HappyEffects;

import org.junit.jupiter.api.Test;

class MoodTest extends GameTest {
    @Test
    void goingUpMakesHerHappyForSixtyTicks() {
        EntityMaid maid = maidOnHead();
        assertEquals(4, maid.getFavorabilityManager().points);
        assertTrue(maid.hearts > 0);
        assertEquals("happy", maid.rouletteAnim);
        // The emote starts on the tick she goes up; 58 more ticks keep it playing and the next
        // tick ends it, sixty ticks in all.
        host.ticks(58);
        assertTrue(maid.rouletteAnimPlaying);
        host.tick();
        assertFalse(maid.rouletteAnimPlaying);
    }

    @Test
    void favorabilityWaitsOutItsCooldownAndComingDownStopsTheEmote() {
        EntityMaid maid = maidOnHead();
        pressJ();
        assertFalse(maid.rouletteAnimPlaying);
        maid.m_6034_(0, 64, 3);
        pressJ();
        // Going up again within the cooldown adds no points; after 200 more ticks, a third trip up
        // adds 4 again, for 8 in all.
        assertEquals(4, maid.getFavorabilityManager().points);
        pressJ();
        host.ticks(200);
        maid.m_6034_(0, 64, 3);
        pressJ();
        assertEquals(8, maid.getFavorabilityManager().points);
    }

    @Test
    void aNewEmoteRestartsTheCountdownAndServerStopDropsIt() {
        EntityMaid maid = maidOnHead();
        host.ticks(30);
        HappyEffects.hugEmote(maid, player);
        // The hug adds 3 points on top of the 4, switches the emote to relax and restarts the
        // 60-tick countdown from there.
        assertEquals(7, maid.getFavorabilityManager().points);
        assertEquals("relax", maid.rouletteAnim);
        host.ticks(59);
        assertTrue(maid.rouletteAnimPlaying);
        host.tick();
        assertFalse(maid.rouletteAnimPlaying);

        HappyEffects.hugEmote(maid, player);
        // After the server stops, the pending countdown is dropped, so the emote is still playing
        // 60 ticks later.
        host.stop();
        host.ticks(60);
        assertTrue(maid.rouletteAnimPlaying);
    }

    @Test
    void whileRidingSheSpeaksEveryTwoHundredTicksAndSometimesGlows() {
        host.level.f_46441_.setSeed(1);
        EntityMaid maid = maidOnHead();
        int hearts = maid.hearts;
        // The first bubble comes on the 200th tick after going up, and the second 200 ticks later.
        // Seed 1 makes the random glow of hearts and particles happen within that span.
        host.ticks(199);
        assertEquals(0, maid.bubbles);
        host.tick();
        assertEquals(1, maid.bubbles);
        host.ticks(200);
        assertEquals(2, maid.getChatBubbleManager().bubbles.size());
        assertTrue(maid.hearts > hearts && host.level.particlesSent > 0);

        pressJ();
        maid.m_6034_(0, 64, 3);
        pressJ();
        // 199 ticks after she goes up again, there is still no third bubble.
        host.ticks(199);
        assertEquals(2, maid.bubbles);
    }
}
