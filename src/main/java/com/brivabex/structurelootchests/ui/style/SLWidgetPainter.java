/*
 * Walks the list m_6702_ returns in order and renders each child that implements Renderable,
 * skipping input-only listeners, so children later in the list paint over earlier ones.
 */
package com.brivabex.structurelootchests.ui.style;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

/**
 * 依次绘制屏幕中所有可渲染的子组件。
 */
public final class SLWidgetPainter {
    private SLWidgetPainter() {
    }

    public static void renderWidgets(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof Renderable renderable) {
                renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }
    }
}
