// Stand-in for Minecraft 1.20.1's client: its player, screen, key mappings and font.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** Null on a dedicated server, where no client is started. */
    public static Minecraft instance;
    public Player f_91074_;
    public Screen f_91080_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Font font = new Font();

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Shows the screen at the window's GUI size (sets it up, then calls its init). */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, 320, 240);
        }
    }
}
