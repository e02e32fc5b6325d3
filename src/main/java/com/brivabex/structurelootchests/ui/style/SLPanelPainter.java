/*
 * Static helpers that paint panel pieces as filled rectangles through GuiGraphics, plus the
 * integer math that ties a scrollbar thumb to a scroll offset. thumbHeight sizes the thumb,
 * thumbTop places it from the scroll offset, and scrollFromThumbDrag inverts thumbTop while
 * dragging, so all three need the same listTop, listBottom and contentHeight to agree. Row pieces
 * take their height from SLUiStyle.ROW_H.
 */
package com.brivabex.structurelootchests.ui.style;

import net.minecraft.client.gui.GuiGraphics;

/**
 * 面板与子区域绘制。
 */
public final class SLPanelPainter {
    private SLPanelPainter() {
    }

    public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        fillPanel(graphics, x, y, width, height, SLUiStyle.PANEL_BG, SLUiStyle.PANEL_BORDER);
    }

    public static void fillPanel(GuiGraphics graphics, int x, int y, int width, int height, int background, int border) {
        // Nothing is drawn at 1 pixel or less in either direction; otherwise the background fills
        // the box and four 1-pixel border edges are painted over it.
        if (width <= 1 || height <= 1) return;
        graphics.m_280509_(x, y, x + width, y + height, background);
        graphics.m_280509_(x, y, x + width, y + 1, border);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, border);
        graphics.m_280509_(x, y, x + 1, y + height, border);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, border);
    }

    public static void inset(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        if (width <= 0 || height <= 0) return;
        graphics.m_280509_(x, y, x + width, y + height, color);
    }

    public static void scrollTrack(GuiGraphics graphics, int trackX, int listTop, int listBottom) {
        graphics.m_280509_(
                trackX,
                listTop,
                trackX + SLUiStyle.SCROLLBAR_W - 1,
                listBottom,
                SLUiStyle.SCROLL_TRACK
        );
    }

    public static void scrollThumb(GuiGraphics graphics, int trackX, int thumbTop, int thumbH) {
        graphics.m_280509_(
                trackX,
                thumbTop,
                trackX + SLUiStyle.SCROLLBAR_W - 1,
                thumbTop + thumbH,
                SLUiStyle.SCROLL_THUMB
        );
    }

    public static void statusBar(GuiGraphics graphics, int x, int y, int color) {
        // A 2-pixel-wide strip inset 2 pixels from the row's left, top and bottom edges.
        graphics.m_280509_(x + 2, y + 2, x + 4, y + SLUiStyle.ROW_H - 2, color);
    }

    public static void rowHighlight(GuiGraphics graphics, int rowLeft, int rowRight, int y, int color) {
        graphics.m_280509_(rowLeft + 1, y, rowRight, y + SLUiStyle.ROW_H, color);
    }

    /** 分列表头下方的 1px 分割线（淡金色） */
    public static void headerRule(GuiGraphics graphics, int rowLeft, int rowRight, int y) {
        graphics.m_280509_(
                rowLeft + SLUiStyle.PADDING - 3,
                y + SLUiStyle.ROW_H - 1,
                rowRight - 2,
                y + SLUiStyle.ROW_H,
                SLUiStyle.COLOR_HEADER_RULE
        );
    }

    /** 1px 分隔线 */
    public static void separator(GuiGraphics graphics, int x, int y, int width) {
        graphics.m_280509_(x, y, x + width, y + 1, 0x30FFFFFF);
    }

    /** 图标槽底框 */
    public static void slot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, SLUiStyle.SLOT_BG);
        graphics.m_280509_(x, y, x + 18, y + 1, 0x20FFFFFF);
    }

    /** 统计进度条（轨道 + 填充） */
    public static void bar(GuiGraphics graphics, int x, int y, int width, int height, float ratio, int foreground) {
        graphics.m_280509_(x, y, x + width, y + height, SLUiStyle.SCROLL_TRACK);
        // The ratio is clamped to 0..1 before scaling, so values above 1 fill the whole track and
        // negative values fill none of it.
        int filled = Math.round(width * Math.max(0.0F, Math.min(1.0F, ratio)));
        if (filled > 0) {
            graphics.m_280509_(x, y, x + filled, y + height, foreground);
        }
    }

    public static int thumbHeight(int listTop, int listBottom, int contentHeight) {
        int track = listBottom - listTop;
        if (contentHeight <= 0 || track <= 0) {
            return Math.max(0, track);
        }
        // The thumb shows the visible share of the content and is at least 10 pixels: a 100-pixel
        // track over 400 pixels of content gives 25.
        return Math.max(10, track * track / contentHeight);
    }

    public static int thumbTop(int listTop, int listBottom, int contentHeight, int scroll, int maxScroll) {
        if (maxScroll <= 0) return listTop;
        int travel = listBottom - listTop - thumbHeight(listTop, listBottom, contentHeight);
        // Example: travel 75 and scroll 50 of maxScroll 100 put the thumb 37 pixels below listTop
        // after integer division.
        return listTop + (travel * scroll / maxScroll);
    }

    /**
     * 根据滑块拖动结果反算滚动偏移。
     *
     * @param mouseY     当前鼠标 Y（屏幕坐标）
     * @param grabOffset 抓取滑块时鼠标相对滑块顶边的偏移
     */
    public static int scrollFromThumbDrag(
            int mouseY,
            int grabOffset,
            int listTop,
            int listBottom,
            int contentHeight,
            int maxScroll
    ) {
        if (maxScroll <= 0) return 0;
        int travel = listBottom - listTop - thumbHeight(listTop, listBottom, contentHeight);
        if (travel <= 0) return 0;
        // The thumb top is clamped to its travel, so dragging past either end pins the scroll at 0
        // or maxScroll; with travel 75 and maxScroll 100, a top 30 pixels down gives 40.
        int top = Math.max(listTop, Math.min(mouseY - grabOffset, listTop + travel));
        return (top - listTop) * maxScroll / travel;
    }
}
