/*
 * Paints button backgrounds from the widgets texture with nine-slice scaling, picking the texture
 * row from the hovered and active state.
 */
package com.brivabex.structurelootchests.ui.style;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Button 外观：使用原版 widgets 纹理九宫格绘制。
 */
public final class SLWidgetSkin {
    private static final ResourceLocation WIDGETS =
            new ResourceLocation("textures/gui/widgets.png");
    public static final int NOMINAL_H = 20;

    private SLWidgetSkin() {
    }

    public static void button(GuiGraphics graphics, int x, int y, int width, int height, boolean hovered) {
        // Rows sit 20 pixels apart starting at v 46: 46 is used for inactive buttons, 66 for
        // normal ones and 86 for hovered ones.
        int v = 46 + (hovered ? 2 : 1) * 20;
        int slice = 4;
        graphics.m_280027_(WIDGETS, x, y, width, height, 20, slice, 200, 20, 0, v);
    }

    public static void button(GuiGraphics graphics, int x, int y, int width, int height, boolean hovered, boolean active) {
        if (!active) {
            graphics.m_280027_(WIDGETS, x, y, width, height, 20, 4, 200, 20, 0, 46);
            return;
        }
        button(graphics, x, y, width, height, hovered);
    }
}
