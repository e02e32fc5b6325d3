// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** A slider whose value (0..1) follows the mouse x on click and drag. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** updateMessage */
    protected abstract void m_5695_();

    /** applyValue */
    protected abstract void m_5697_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        int travel = Math.max(1, f_93618_ - 8);
        double old = f_93577_;
        f_93577_ = Mth.m_14008_((mouseX - (m_252754_() + 4)) / travel, 0.0, 1.0);
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    /**
     * Draws flat fills for the track and the 8 px handle, plus a centred message, where
     * Minecraft's slider blits its nine-sliced slider texture.
     */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, f_93623_ ? 0xFF202020 : 0xFF101010);
        int handleX = x + (int) (f_93577_ * (f_93618_ - 8));
        graphics.m_280509_(handleX, y, handleX + 8, y + f_93619_,
                !f_93623_ ? 0xFF505050 : m_198029_() ? 0xFFE0E0E0 : 0xFFA0A0A0);
        graphics.m_280653_(hostFont(), m_6035_(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
