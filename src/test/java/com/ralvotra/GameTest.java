package com.ralvotra;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** A client game with the mod loaded and a player at (0, 64, 0) looking along +z. */
abstract class GameTest {
    @TempDir
    Path gameDir;
    Host host;
    ServerPlayer player;

    @BeforeEach
    void startGame() throws Exception {
        host = new Host(gameDir, Dist.CLIENT, TouhouMaidRalvotra.class);
        player = host.player(0, 64, 0);
    }

    @AfterEach
    void stopGame() {
        host.stop();
    }

    /** Her maid in front of her, put on her head with J. */
    EntityMaid maidOnHead() {
        EntityMaid maid = host.maid(player, 0, 64, 3);
        pressJ();
        return maid;
    }

    /** J on the client; the server handles it on its next tick. */
    void pressJ() {
        host.press(InputConstants.KEY_J);
        host.tick();
    }
}
