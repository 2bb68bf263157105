/*
 * Checks what loading the mod registers on each side. On a client it registers the two key
 * mappings, their shared category, the network channel and one maid animation. On a dedicated
 * server there is no client tick listener and no animation, but the player tick listener is still
 * registered.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.client.animation.HardcodedAnimationManger;
import com.ralvotra.client.ClientSetup;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ModLoadTest extends GameTest {
    @Test
    void clientLoadRegistersKeysChannelAndAnimation() {
        // The key codes 74 and 96 are the GLFW codes for J and the grave key, the keys that pressJ
        // and openScreen press.
        assertEquals(List.of("Maid on head:74", "Open config:96"), host.mc.keyMappings.stream()
                .map(k -> Component.m_237115_(k.name).getString() + ":" + k.key).toList());
        assertTrue(host.mc.keyMappings.stream().allMatch(k -> k.category.equals(ClientSetup.CATEGORY)));
        assertEquals("TouhouMaid: Ralvotra", Component.m_237115_(ClientSetup.CATEGORY).getString());
        assertTrue(NetworkRegistry.CHANNELS.containsKey(new ResourceLocation("touhoumaid_ralvotra", "main")));
        assertEquals(1, HardcodedAnimationManger.maidAnimations().size());
    }

    @Test
    void dedicatedServerLeavesTheClientUntouched(@TempDir Path serverDir) throws Exception {
        // A second Host, loaded as a dedicated server in its own directory.
        new Host(serverDir, Dist.DEDICATED_SERVER, TouhouMaidRalvotra.class);
        EventBus bus = (EventBus) MinecraftForge.EVENT_BUS;
        // No Minecraft client instance exists on that side.
        assertNull(Minecraft.m_91087_());
        assertFalse(bus.hasListener(TickEvent.ClientTickEvent.class));
        assertTrue(HardcodedAnimationManger.maidAnimations().isEmpty());
        assertTrue(bus.hasListener(TickEvent.PlayerTickEvent.class));
    }
}
