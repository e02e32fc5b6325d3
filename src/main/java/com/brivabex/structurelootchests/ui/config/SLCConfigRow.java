/*
 * Shows one editable setting as a widget, bound either to a server entry or to a client field.
 * Numeric settings are drawn and driven entirely by an embedded SLIntSlider, which gets this row's
 * position, size and active flag each frame. Boolean settings draw their own button with the label
 * on the left and an on/off text on the right, and a click flips the stored value. Client changes
 * are saved as soon as they happen.
 */
package com.brivabex.structurelootchests.ui.config;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.SLCConfig;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;
import com.brivabex.structurelootchests.ui.style.SLWidgetSkin;

import java.util.function.IntConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class SLCConfigRow extends AbstractWidget {
    /**
     * Exactly one of server and client is non-null, depending on which constructor was used.
     */
    @Nullable private final SLCConfig.Entry server;
    @Nullable private final ClientConfig.Field client;
    private final boolean editable;
    private final int labelRight;
    /** 数值项画滑条，布尔项退回按钮。 */
    @Nullable private final SLIntSlider slider;

    public SLCConfigRow(SLCConfig.Entry entry, int x, int y, int width, int height, boolean editable) {
        super(x, y, width, height, Component.m_237113_(entry.label()));
        // editable and server must be set before createSlider runs, because it copies editable and
        // reads label().
        this.server = entry; this.client = null; this.editable = editable;
        this.labelRight = x + width - 6;
        // Double-valued entries get a "%" suffix on the slider. Every slider move writes the value
        // through setInt.
        this.slider = entry.isNumeric() ? createSlider(entry.asInt(), entry.min(), entry.max(),
                entry.get() instanceof Double ? "%" : "", v -> entry.setInt(v)) : null;
        this.f_93623_ = editable;
    }

    public SLCConfigRow(ClientConfig.Field field, int x, int y, int width, int height) {
        super(x, y, width, height, Component.m_237113_(field.label()));
        this.server = null; this.client = field; this.editable = true;
        this.labelRight = x + width - 6;
        // The stored value must be a Number, which is truncated to int. Every slider change writes
        // the value and saves the client config at once.
        this.slider = field.numeric() ? createSlider(((Number) field.getter().get()).intValue(),
                field.min(), field.max(), "", v -> { field.setter().accept(v); ClientConfig.save(); }) : null;
    }

    private SLIntSlider createSlider(int value, int min, int max, String suffix, IntConsumer onChange) {
        // The slider is built from this row's current position and size, which the super
        // constructor has already set.
        SLIntSlider s = new SLIntSlider(m_252754_(), m_252907_(), f_93618_, f_93619_,
                Component.m_237113_(label()), min, max, value, suffix, onChange);
        s.f_93623_ = editable;
        return s;
    }

    private String label() { return server != null ? server.label() : client.label(); }
    /**
     * Any stored value other than Boolean.TRUE, including null, reads as off.
     */
    private boolean value() {
        if (server != null) return Boolean.TRUE.equals(server.get());
        return Boolean.TRUE.equals(client.getter().get());
    }

    /**
     * Reloads the slider from the stored value. Boolean rows need no refresh, because they read
     * the value each time they are drawn.
     */
    public void refresh() {
        if (slider == null) return;
        if (server != null) slider.setIntValue(server.asInt());
        else if (client != null) slider.setIntValue(((Number) client.getter().get()).intValue());
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (slider != null) {
            // Position, size and active flag are copied every frame, so a moved or resized row
            // carries its slider with it.
            slider.f_93623_ = this.f_93623_;
            slider.m_252865_(m_252754_()); slider.m_253211_(m_252907_());
            slider.m_93674_(f_93618_); slider.setHeight(f_93619_);
            slider.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }
        boolean hovered = m_198029_();
        Font font = Minecraft.m_91087_().f_91062_; int x = m_252754_(), y = m_252907_(), w = f_93618_, h = f_93619_;
        SLWidgetSkin.button(graphics, x, y, w, h, hovered, f_93623_);
        // Centres an 8-pixel text line. Example: h = 20 gives textY = y + 6.
        int textY = y + (h - 8) / 2;
        Component value = Component.m_237115_(value() ? "screen.structurelootchests.config.on" : "screen.structurelootchests.config.off");
        int valueW = font.m_92852_(value);
        int labelColor = f_93623_ ? 0xFFFFFFFF : SLUiStyle.COLOR_TEXT_OFF;
        // The label gets what is left after 5 px padding on each side, the value width and a 6 px
        // gap. Example: w = 200 and valueW = 20 give 164 px.
        int labelWidth = w - 10 - valueW - 6;
        graphics.m_280056_(font, font.m_92834_(label(), Math.max(0, labelWidth)), x + 5, textY, labelColor, false);
        int valueColor = !f_93623_ ? SLUiStyle.COLOR_TEXT_OFF : value() ? SLUiStyle.COLOR_DOT_ON : SLUiStyle.COLOR_DOT_OFF;
        graphics.m_280614_(font, value, x + w - 5 - valueW, textY, valueColor, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click reaches the slider only while the row is active. Drags and releases are
        // forwarded regardless.
        if (slider != null) return f_93623_ && slider.m_6375_(mouseX, mouseY, button);
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (slider != null) return slider.m_7979_(mouseX, mouseY, button, dragX, dragY);
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (slider != null) return slider.m_6348_(mouseX, mouseY, button);
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Slider rows change their value through the slider, and inactive rows ignore clicks.
        if (slider != null || !f_93623_) return;
        // The server value is only set here and is not saved. The client branch writes the value
        // and then saves.
        if (server != null) server.set(!value());
        else if (client != null) { client.setter().accept(!value()); ClientConfig.save(); }
    }

    @Override protected void m_168797_(NarrationElementOutput output) { this.m_168802_(output); }
}
