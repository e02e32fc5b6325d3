/*
 * Integer slider on top of AbstractSliderButton: it keeps its value as a 0..1 fraction of the
 * min..max range and converts it back by rounding. Each change rebuilds the label as the label, a
 * colon, the value and the suffix, and m_5697_ hands the current int to onChange.
 */
package com.brivabex.structurelootchests.ui.config;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class SLIntSlider extends AbstractSliderButton {
    private final Component label;
    private final int min;
    private final int max;
    private final String suffix;
    private final IntConsumer onChange;
    /**
     * Stays false until every field is assigned, so m_5695_ or m_5697_ called while the super
     * constructor runs return early instead of reading a null label or onChange.
     */
    private boolean ready;

    public SLIntSlider(
            int x,
            int y,
            int width,
            int height,
            Component label,
            int min,
            int max,
            int value,
            String suffix,
            IntConsumer onChange
    ) {
        super(x, y, width, height, label, toFraction(min, max, value));
        this.label = label;
        this.min = min;
        this.max = max;
        this.suffix = suffix == null ? "" : suffix;
        this.onChange = onChange;
        this.ready = true;
        m_5695_();
    }

    public int getIntValue() {
        // Rounds to the nearest whole step, e.g. min 0, max 10 and fraction 0.46 give 4.6, so 5.
        return min + (int) Math.round(this.f_93577_ * (max - min));
    }

    public void setIntValue(int value) {
        this.f_93577_ = toFraction(min, max, Mth.m_14045_(value, min, max));
        m_5695_();
    }

    @Override
    protected void m_5695_() {
        if (!ready) return;
        this.m_93666_(Component.m_237113_(label.getString() + "：" + getIntValue() + suffix));
    }

    @Override
    protected void m_5697_() {
        if (!ready) return;
        onChange.accept(getIntValue());
    }

    private static double toFraction(int min, int max, int value) {
        // An empty or inverted range maps every value to 0, so there is no division by zero.
        if (max <= min) return 0.0;
        return (double) (Mth.m_14045_(value, min, max) - min) / (max - min);
    }
}
