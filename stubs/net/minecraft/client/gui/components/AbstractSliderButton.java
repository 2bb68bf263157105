// Stand-in for Minecraft 1.20.1's AbstractSliderButton: a click sets the value from the mouse's x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        f_93577_ = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        double old = f_93577_;
        f_93577_ = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        if (f_93577_ != old) {
            m_5697_();
        }
        m_5695_();
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();
}
