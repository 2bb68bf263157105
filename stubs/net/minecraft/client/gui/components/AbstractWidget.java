// Stand-in for Minecraft 1.20.1's AbstractWidget: bounds and message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /**
     * This stub only draws the message at (x, y); Minecraft's render also takes the mouse position
     * and partial tick and leaves the drawing to each widget.
     */
    public void render(GuiGraphics graphics) {
        graphics.m_280614_(Minecraft.m_91087_().font, message, x, y, 0xFFFFFF, false);
    }

    /** A click at screen position (mouseX, mouseY) inside the widget. */
    public abstract void onClick(double mouseX, double mouseY);
}
