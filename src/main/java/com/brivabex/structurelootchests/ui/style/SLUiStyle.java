/*
 * Shared ARGB colors and pixel sizes for the screens and the HUD. The high byte of each color is
 * its alpha, so 0xC0 and 0x50 backgrounds let what is behind them show through, while 0xFF colors
 * are opaque.
 */
package com.brivabex.structurelootchests.ui.style;

/** UI 色板、版式常量。 */
public final class SLUiStyle {
    public static final int PANEL_BG = 0xC0101010;
    public static final int PANEL_BORDER = 0xFF5A5A5A;
    /** 子面板 / 状态栏次级背景 */
    public static final int SUB_PANEL_BG = 0x50101010;
    public static final int SLOT_BG = 0x30FFFFFF;

    public static final int COLOR_TITLE = 0xFFE0E0E0;
    public static final int COLOR_HINT = 0xFF9A9A9A;
    public static final int COLOR_DIRTY = 0xFFFFAA00;
    public static final int COLOR_HEADER = 0xFFFFC060;
    public static final int COLOR_TEXT_ON = 0xFFDCDCDC;
    public static final int COLOR_TEXT_OFF = 0xFF7C7C7C;
    public static final int COLOR_NAMESPACE = 0xFF6A8A9A;
    public static final int COLOR_RARE = 0xFFFFD966;
    public static final int COLOR_SELECTED_BG = 0xFF2E5C8A;
    public static final int COLOR_HOVER_BG = 0x40FFFFFF;
    public static final int COLOR_HEADER_RULE = 0x50FFC060;
    public static final int COLOR_DOT_ON = 0xFF57D75A;
    public static final int COLOR_DOT_TAKEOVER = 0xFF4FA3E3;
    public static final int COLOR_DOT_OFF = 0xFF5A5A5A;

    /** 滚动条：轨道 / 滑块 */
    public static final int SCROLL_TRACK = 0x50000000;
    public static final int SCROLL_THUMB = 0xFF9A9A9A;

    /**
     * 内容区域宽度 / 左栏宽度 / 栏间距 / 主面板高度
     */
    public static final float CONTENT_W_RATIO = 0.82F;
    public static final int CONTENT_W_MIN = 320;
    public static final int CONTENT_W_MAX = 900;
    public static final float LIST_W_RATIO = 0.44F;
    public static final int LIST_W_MIN = 170;
    public static final int LIST_W_MAX = 340;
    public static final int COLUMN_GAP = 10;
    public static final float PANEL_H_RATIO = 0.52F;
    public static final int PANEL_H_MIN = 110;
    public static final int PANEL_H_MAX = 240;
    /** 屏幕边距 / 完成按钮尺寸 / 按钮间距 */
    public static final int SCREEN_MARGIN = 20;
    public static final int DONE_W = 120;
    public static final int DONE_H = 20;
    public static final int BUTTON_GAP = 10;

    /** 标准间距 / 行高 / 滚动条宽度 / 搜索框高度 */
    public static final int PADDING = 6;
    /**
     * Row height used by the row, header-rule and status-bar painters in SLPanelPainter.
     */
    public static final int ROW_H = 13;
    public static final int SCROLLBAR_W = 6;
    public static final int SEARCH_H = 12;
    /**
     * SLLayout picks LARGE at panel heights of 190 or more, MEDIUM from 140, and SMALL below that.
     */
    public static final int ROW_H_WIDGET_LARGE = 24;
    public static final int ROW_H_WIDGET_MEDIUM = 20;
    public static final int ROW_H_WIDGET_SMALL = 18;

    /** HUD 专用常量（半透明深底） */
    public static final int HUD_PAD = 3;
    /**
     * LootHudOverlay keeps only this color's RGB and replaces its alpha with the configured HUD
     * opacity.
     */
    public static final int HUD_BG = 0xB0101010;
    public static final int HUD_BAR_BG = 0x50000000;

    private SLUiStyle() {
    }
}
