// Stand-in for Minecraft 1.20.1's Screen: title, size and widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * The mouse position and partial tick are dropped here, while Minecraft passes them on to each
     * widget's render.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        widgets.forEach(w -> w.render(graphics));
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }
}
