/*
 * Turns a screen size into a two-column panel layout: a centered content strip split into a left
 * list and a right column, a panel whose height follows the screen, and vertical positions for the
 * title, body, action row and a done button below the panel. compute derives every value once and
 * the instance only holds them; rowsPerPage, listTop and listBottom derive further values from
 * them.
 */
package com.brivabex.structurelootchests.ui.layout;

import com.brivabex.structurelootchests.ui.style.SLUiStyle;

import net.minecraft.util.Mth;

public final class SLLayout {
    public static final int TITLE_H = 14;
    public static final int ACTION_H = 20;
    public static final int HEADER_GAP = 6;
    public static final int FOOTER_GAP = 8;

    public final int contentW;
    public final int leftX;
    public final int listW;
    public final int rightX;
    public final int rightW;
    public final int topY;
    public final int panelH;
    public final int rowH;
    public final int rowStep;
    public final int titleY;
    public final int bodyTop;
    public final int actionY;
    public final int doneY;

    private SLLayout(
            int contentW,
            int leftX,
            int listW,
            int rightX,
            int rightW,
            int topY,
            int panelH,
            int rowH,
            int rowStep,
            int titleY,
            int bodyTop,
            int actionY,
            int doneY
    ) {
        this.contentW = contentW;
        this.leftX = leftX;
        this.listW = listW;
        this.rightX = rightX;
        this.rightW = rightW;
        this.topY = topY;
        this.panelH = panelH;
        this.rowH = rowH;
        this.rowStep = rowStep;
        this.titleY = titleY;
        this.bodyTop = bodyTop;
        this.actionY = actionY;
        this.doneY = doneY;
    }

    /**
     * Worked for a 400x240 screen: contentW 328 at leftX 36; the list's 144 is raised to 170, so
     * rightX is 216 and rightW 148; the panel is 124 high at topY 43, rows are 18 high stepping
     * 24, titleY is 47, bodyTop 67, actionY 143 and doneY 177.
     */
    public static SLLayout compute(int width, int height) {
        int contentW = Mth.m_14045_((int) (width * SLUiStyle.CONTENT_W_RATIO), SLUiStyle.CONTENT_W_MIN, SLUiStyle.CONTENT_W_MAX);
        // Keeps a 4-pixel margin on each side when it can, but contentW never drops below
        // CONTENT_W_MIN, even on screens narrower than that.
        contentW = Math.min(contentW, Math.max(SLUiStyle.CONTENT_W_MIN, width - 8));

        int leftX = width / 2 - contentW / 2;
        int listW = Mth.m_14045_((int) (contentW * SLUiStyle.LIST_W_RATIO), SLUiStyle.LIST_W_MIN, SLUiStyle.LIST_W_MAX);
        // Leaves at least 120 pixels for the gap and right column, so rightW is at least 110.
        listW = Math.min(listW, contentW - 120);
        int rightX = leftX + listW + SLUiStyle.COLUMN_GAP;
        int rightW = contentW - listW - SLUiStyle.COLUMN_GAP;

        int wanted = Mth.m_14045_((int) (height * SLUiStyle.PANEL_H_RATIO), SLUiStyle.PANEL_H_MIN, SLUiStyle.PANEL_H_MAX);
        int maxByScreen = height - SLUiStyle.SCREEN_MARGIN - 10 - SLUiStyle.DONE_H;
        // The panel keeps its wanted height unless the screen cannot also fit the margin, the
        // 10-pixel gap and the done button; it never goes below PANEL_H_MIN.
        int panelH = Math.max(SLUiStyle.PANEL_H_MIN, Math.min(wanted, Math.max(SLUiStyle.PANEL_H_MIN, maxByScreen)));

        int rowH = panelH >= 190 ? SLUiStyle.ROW_H_WIDGET_LARGE : (panelH >= 140 ? SLUiStyle.ROW_H_WIDGET_MEDIUM : SLUiStyle.ROW_H_WIDGET_SMALL);
        rowH = Math.max(16, rowH);
        int rowStep = rowH + 6;

        int totalH = panelH + 10 + SLUiStyle.DONE_H;
        int topY = Math.max(SLUiStyle.SCREEN_MARGIN, (height - totalH) / 2);
        int doneY = topY + panelH + 10;

        int titleY = topY + 4;
        int bodyTop = titleY + TITLE_H + HEADER_GAP;
        int actionY = topY + panelH - ACTION_H - 4;

        return new SLLayout(contentW, leftX, listW, rightX, rightW, topY, panelH, rowH, rowStep, titleY, bodyTop, actionY, doneY);
    }

    public int rowsPerPage() {
        // Counts whole row steps between bodyTop and 4 pixels above the action row, with at least
        // 1: 72 pixels at step 24 give 3.
        return Math.max(1, (actionY - 4 - bodyTop) / rowStep);
    }

    public int listTop() {
        return topY + 4;
    }

    public int listBottom() {
        return topY + panelH - 4;
    }

    public static SLLayout compute(int width, int height, int rightRows) {
        return compute(width, height);
    }
}
