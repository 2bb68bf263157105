/*
 * Drives the settings screen as a player would: key 96 opens it, and widgets are clicked at their
 * centres. Save is expected to close the screen and write touhoumaid_ralvotra-server.toml under
 * serverconfig. After a server tick, Save should also apply the head pose to the maid on the head,
 * with an action-bar message. The last tests send SetHeadPosePacket directly and reload the file
 * through a new Host, to check fallbacks and range clamping.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.client.gui.RalvotraConfigScreen;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.network.RalvotraNetwork;
import com.ralvotra.network.SetHeadPosePacket;
import com.ralvotra.world.HeadPose;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

import standin.Host;

class ConfigScreenTest extends GameTest {
    /**
     * These are indexes into the screen's list of 12 widgets: 0 toggles attack, 8 cycles the head
     * pose, 10 is the alert range slider and 11 saves. The first test also reads index 5, which
     * sits in the same row to the right of 0.
     */
    private static final int ATTACK = 0, POSE = 8, SLIDER = 10, SAVE = 11;

    private List<AbstractWidget> openScreen() {
        host.press(96);
        return host.mc.f_91080_.widgets;
    }

    /**
     * Clicks the middle of the widget and returns its label afterwards, so each call reports the
     * state the click moved to.
     */
    private static String click(AbstractWidget widget) {
        widget.onClick(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
        return widget.getMessage().getString();
    }

    @Test
    void graveKeyOpensTheScreenAndSaveWritesTheFileAndSetsThePose() throws Exception {
        EntityMaid maid = maidOnHead();
        List<AbstractWidget> widgets = openScreen();
        assertInstanceOf(RalvotraConfigScreen.class, host.mc.f_91080_);
        assertEquals(12, widgets.size());
        GuiGraphics graphics = new GuiGraphics();
        host.mc.f_91080_.m_88315_(graphics, 0, 0, 0);
        assertTrue(graphics.drawn.containsAll(List.of("Ralvotra settings", "Attack: On", "Sneak to dismount: Off", "Head pose: Sit")));
        assertEquals(widgets.get(ATTACK).y, widgets.get(5).y);
        assertTrue(widgets.get(ATTACK).x < widgets.get(5).x);

        assertEquals("Attack: Off", click(widgets.get(ATTACK)));
        assertEquals("Head pose: Lie", click(widgets.get(POSE)));
        // A click at the slider's centre lands on 60, the middle of the 20 to 100 range named in
        // the file comment, and the value reaches the config at once, before Save.
        assertEquals("Alert range: 60", click(widgets.get(SLIDER)));
        assertEquals(60, RalvotraConfig.SERVER.alertRange.get());
        click(widgets.get(SAVE));
        // Save closes the screen; the pose is applied to the maid on the following host.tick.
        assertNull(host.mc.f_91080_);
        host.tick();

        String file = Files.readString(gameDir.resolve("serverconfig/touhoumaid_ralvotra-server.toml"));
        assertTrue(file.startsWith("#TouhouMaid:ralvotra server settings\n[general]"));
        assertTrue(file.contains("attackEnabled = false") && file.contains("alertRange = 60") && file.contains("headPose = \"LIE\""));
        assertTrue(file.contains("#Alert radius in blocks (20-100)"));
        // LIE shows on the maid on the head as the SLEEPING pose.
        assertEquals(Pose.SLEEPING, maid.m_20089_());
        assertEquals("Head pose: Lie", player.message.getString());
        assertTrue(player.messageOnActionBar);
    }

    @Test
    void poseButtonCyclesStandSitLie() {
        AbstractWidget pose = openScreen().get(POSE);
        // Starting from the default Sit, three clicks go to Lie, then Stand, then back to Sit.
        assertEquals(List.of("Head pose: Lie", "Head pose: Stand", "Head pose: Sit"), List.of(click(pose), click(pose), click(pose)));
    }

    @Test
    void poseOffStandsTheHeadMaidUp() {
        EntityMaid maid = maidOnHead();
        List<AbstractWidget> widgets = openScreen();
        click(widgets.get(POSE));
        click(widgets.get(POSE));
        click(widgets.get(SAVE));
        host.tick();
        assertFalse(maid.m_21827_());
        // Two clicks from Sit reach Stand; saving leaves her not sitting, and the server message
        // spells the pose in lower case, unlike the button label.
        assertEquals("Head pose: stand", player.message.getString());
    }

    @Test
    void withNoHeadMaidTheDefaultIsSavedAndABadPoseByteFallsBackToSit() {
        // With no maid on the head the pose is only saved. The LIE packet sent with false is
        // reported as "saved: stand". A pose byte of 7, outside the three poses, falls back to Sit
        // and is stored in the config.
        RalvotraNetwork.sendToServer(new SetHeadPosePacket(HeadPose.LIE, false));
        host.tick();
        assertEquals("Head pose saved: stand", player.message.getString());
        RalvotraNetwork.sendToServer(new SetHeadPosePacket(7, true));
        host.tick();
        assertEquals("Head pose saved: Sit", player.message.getString());
        assertEquals(HeadPose.SIT, RalvotraConfig.SERVER.headPose.get());
    }

    @Test
    void theFileIsReadBackAndAnOutOfRangeValueIsPutBack() throws Exception {
        Path file = gameDir.resolve("serverconfig/touhoumaid_ralvotra-server.toml");
        // The file sets alertRange to 500, above the 20 to 100 range, so loading replaces it with
        // 24 and writes that back into the file. The in-range attack and pose values are read as
        // written.
        Files.writeString(file, "[general]\nalertRange = 500\nattackEnabled = false\nheadPose = \"LIE\"\n");
        new Host(gameDir, Dist.CLIENT, TouhouMaidRalvotra.class);
        assertEquals(24, RalvotraConfig.SERVER.alertRange.get());
        assertFalse(RalvotraConfig.SERVER.attackEnabled.get());
        assertEquals(HeadPose.LIE, RalvotraConfig.SERVER.headPose.get());
        assertTrue(Files.readString(file).contains("alertRange = 24"));
    }
}
