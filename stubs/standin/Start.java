// The start: loads the mod in the stand-in host as Forge would, in `run/`, and shows the J key at work.
// With the argument `server` it loads the mod as a dedicated server instead.
package standin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;
import com.ralvotra.TouhouMaidRalvotra;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public final class Start {
    private Start() {}

    public static void main(String[] args) throws Exception {
        boolean server = args.length > 0 && args[0].equals("server");
        Host host = new Host(Path.of("run"), server ? Dist.DEDICATED_SERVER : Dist.CLIENT, TouhouMaidRalvotra.class);
        System.out.println("Loaded " + host.mod.modId + " as " + (server ? "a dedicated server" : "a client"));
        if (server) {
            System.out.println("No client was started, so ClientSetup was never reached.");
            return;
        }
        ServerPlayer player = host.player(0, 64, 0);
        EntityMaid maid = host.maid(player, 0, 64, 3);
        System.out.printf("Maid at (%.2f, %.2f, %.2f), pose %s; pressing J%n", maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), maid.m_20089_());
        host.press(InputConstants.KEY_J);
        for (int i = 0; i < 5; i++) {
            host.tick();
            host.clientTick();
        }
        System.out.printf("Maid at (%.2f, %.2f, %.2f), pose %s, sitting %s%n", maid.m_20185_(), maid.m_20186_(), maid.m_20189_(),
                maid.m_20089_(), maid.m_21827_());
    }
}
