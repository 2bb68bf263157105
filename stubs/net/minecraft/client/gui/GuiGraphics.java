// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps the text drawn, so a screen reads as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString());
        return x + font.m_92852_(text);
    }
}
