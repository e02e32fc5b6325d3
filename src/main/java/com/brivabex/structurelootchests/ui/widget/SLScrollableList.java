/*
 * Keeps a scrollable list of rows built either from a flat entry list filtered by a
 * case-insensitive substring or from titled sections, and draws only the rows in view. The host
 * calls layout each frame before render and the mouse handlers, because every hit test and scroll
 * bound reads the geometry that layout stores. render refreshes the hovered entry, and
 * mouseClicked sets the selection. mouseClicked, mouseDragged and mouseReleased share the
 * scrollbar drag state across calls.
 */
package com.brivabex.structurelootchests.ui.widget;

import com.brivabex.structurelootchests.ui.style.SLPanelPainter;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * 可滚动列表的通用引擎：内置搜索过滤、滚轮/拖动/点击/选中高亮、分组标题。
 *
 * <p>宿主负责：用 {@link #layout} 布局、实现 {@link #render} 的转发、转发滚轮/拖动/点击，
 * 并用 {@link #rowCount()} 显示页脚计数。搜索框本身是宿主拥有的小部件，把键盘事件转交
 * {@link #setFilter(String)} 即可。
 */
public class SLScrollableList<T> {

    /** 逐条渲染钩子（列表不关心条目正文）。 */
    public interface RowRenderer<T> {
        /** @param row 条目
         *  @param y 该行正文顶部（已含滚动偏移）
         *  @return 状态条的颜色（ARGB） */
        int renderRow(GuiGraphics g, Font font, T row, int x, int y,
                      boolean selected, boolean hovered, int rowRight);
    }

    /** 一个分组：标题 + 条目（null 标题 = 无标题行）。 */
    public static final class Section<T> {
        final Component title;
        final List<T> entries;

        public Section(Component title, List<T> entries) {
            this.title = title;
            this.entries = entries;
        }
    }

    /** 内部行：分组标题行 / 条目行（二者择一）。 */
    private static final class Row<T> {
        final Component header; // 非 null = 分组标题行
        final T entry;          // header 为 null 时的条目

        Row(Component header) { this.header = header; this.entry = null; }

        Row(T entry) { this.header = null; this.entry = entry; }

        boolean isHeader() { return header != null; }
    }

    /**
     * What is drawn and hit-tested; entries is only the source that rebuild filters into rows.
     */
    private final List<Row<T>> rows = new ArrayList<>();
    private List<T> entries = new ArrayList<>();

    private Function<T, String> searchKey = String::valueOf;
    private String filter = "";

    private int scroll;
    private boolean draggingScrollbar;
    /**
     * Distance from the cursor to the thumb top when a drag starts, so the thumb keeps its grip
     * point instead of jumping under the cursor.
     */
    private int dragGrab;

    // 布局（由 layout() 传入）
    private int x;
    private int panelTop;
    private int panelH;
    private int listW;
    private int listTop;
    private int listBottom;
    private final int searchH = SLUiStyle.SEARCH_H;

    /**
     * Compared by equals, so an equal entry stays highlighted after rows are rebuilt.
     */
    private T selected;
    private T hovered;

    // ===== 数据 =====

    public void setEntries(List<T> entries) {
        // The given list is kept by reference, not copied, so later changes to it appear on the
        // next rebuild.
        this.entries = entries == null ? new ArrayList<>() : entries;
        rebuild();
    }

    /** 带分组标题的扁平化设置。 */
    public void setSectioned(List<Section<T>> sections) {
        // Headers and entries go straight into rows without the filter; a later setFilter or
        // setEntries call rebuilds from entries and drops these section rows.
        rows.clear();
        for (Section<T> s : sections) {
            if (s.title != null) {
                rows.add(new Row<>(s.title));
            }
            for (T e : s.entries) {
                rows.add(new Row<>(e));
            }
        }
        clampScroll();
    }

    public void setSearchKey(Function<T, String> searchKey) {
        this.searchKey = searchKey == null ? String::valueOf : searchKey;
    }

    // ===== 筛选 =====

    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
        // Scroll is reset so a shorter filtered result does not open partway down.
        this.scroll = 0;
        rebuild();
    }

    public String getFilter() {
        return filter;
    }

    public void rebuild() {
        rows.clear();
        // The filter is trimmed and lowercased with the root locale; for example " Iron " becomes
        // "iron" and matches a key "Iron Ingot". A blank filter keeps every entry.
        String f = filter.trim().toLowerCase(Locale.ROOT);
        if (f.isEmpty()) {
            for (T e : entries) {
                rows.add(new Row<>(e));
            }
        } else {
            for (T e : entries) {
                String key = searchKey.apply(e);
                // Entries whose key is null never match a non-empty filter.
                if (key != null && key.toLowerCase(Locale.ROOT).contains(f)) {
                    rows.add(new Row<>(e));
                }
            }
        }
        clampScroll();
    }

    // ===== 布局 =====

    /** 宿主每帧调用：把列表块放进 (x, topY, listW, panelH)。 */
    public void layout(int x, int topY, int listW, int panelH) {
        this.x = x;
        this.panelTop = topY;
        this.panelH = panelH;
        this.listW = listW;
        // Leaves 16 pixels above the search box and 2 below it; with topY 20 and panelH 120,
        // listBottom is 137 and listTop is 38 plus the search height.
        this.listTop = topY + 16 + searchH + 2;
        this.listBottom = topY + panelH - 3;
        // Re-bounding is needed here because a smaller panel lowers maxScroll.
        clampScroll();
    }

    /** 布局：搜索框 X/Y/W/H。 */
    public int searchX() { return x + 3; }
    public int searchY() { return panelTop + 16; }
    public int searchW() { return listW - 6; }
    public int searchH() { return searchH; }

    public int listTop() { return listTop; }
    public int listBottom() { return listBottom; }
    public int rowCount() { return rows.size(); }

    // ===== 选中 / hover =====

    public T getSelected() { return selected; }

    public void setSelected(T value) { this.selected = value; }

    /** 上一次 render 的 hover 命中。 */
    public T getHovered() { return hovered; }

    public void clearHover() { this.hovered = null; }

    // ===== 滚动 =====

    private int contentHeight() { return rows.size() * SLUiStyle.ROW_H; }

    public int maxScroll() {
        // Content height minus visible height, never negative; for example 10 rows of height 20 in
        // a 150-pixel track give 50.
        return Math.max(0, contentHeight() - Math.max(0, listBottom - listTop));
    }

    private void clampScroll() {
        scroll = Mth.m_14045_(scroll, 0, maxScroll());
    }

    private int trackHeight() { return listBottom - listTop; }

    private int contentRight() {
        return x + listW - SLUiStyle.SCROLLBAR_W;
    }

    // ===== 渲染 =====

    public void render(GuiGraphics g, Font font, RowRenderer<T> rr, int mx, int my) {
        hovered = null;
        // Also resets hover on an empty or collapsed list, so a stale hovered entry is not
        // reported.
        if (listBottom <= listTop || rows.isEmpty()) {
            return;
        }
        int right = contentRight();

        g.m_280588_(x + 1, listTop, right, listBottom);
        try {
            // Only rows that overlap the track are visited; with a row height of 20, scroll 45 and
            // track 150, rows 2 through 9 are drawn.
            int first = Math.max(0, scroll / SLUiStyle.ROW_H);
            int last = Math.min(rows.size() - 1,
                    (scroll + trackHeight()) / SLUiStyle.ROW_H);
            for (int i = first; i <= last; i++) {
                Row<T> row = rows.get(i);
                int y = listTop + i * SLUiStyle.ROW_H - scroll;
                if (row.isHeader()) {
                    // Header rows get no highlight, status bar or hover, so they can never become
                    // selected or hovered.
                    g.m_280614_(font, row.header, x + 4, y + 2,
                            SLUiStyle.COLOR_HEADER, false);
                    SLPanelPainter.headerRule(g, x, right, y);
                    continue;
                }
                T e = row.entry;

                boolean sel = e != null && e.equals(selected);
                // The vertical range is clipped to the track, so the part of a row scrolled out of
                // view does not count as hovered.
                boolean hov = mx >= x && mx < right
                        && my >= Math.max(y, listTop) && my < Math.min(y + SLUiStyle.ROW_H, listBottom);
                if (sel) {
                    SLPanelPainter.rowHighlight(g, x, right, y, SLUiStyle.COLOR_SELECTED_BG);
                } else if (hov) {
                    SLPanelPainter.rowHighlight(g, x, right, y, SLUiStyle.COLOR_HOVER_BG);
                }
                int statusColor = rr.renderRow(g, font, e, x + 7, y + 2, sel, hov, right - 4);
                SLPanelPainter.statusBar(g, x, y, statusColor);
                if (hov) {
                    hovered = e;
                }
            }
        } finally {
            // Runs in finally so the call paired with the one before the loop still happens if a
            // row renderer throws.
            g.m_280618_();
        }

        renderScrollbar(g);
    }

    private void renderScrollbar(GuiGraphics g) {
        if (maxScroll() <= 0) {
            return;
        }
        int sx = x + listW - SLUiStyle.SCROLLBAR_W;
        SLPanelPainter.scrollTrack(g, sx, listTop, listBottom);
        SLPanelPainter.scrollThumb(g, sx,
                SLPanelPainter.thumbTop(listTop, listBottom, contentHeight(), scroll, maxScroll()),
                SLPanelPainter.thumbHeight(listTop, listBottom, contentHeight()));
    }

    // ===== 输入 =====

    private int rowIndexAt(double mx, double my) {
        // The scrollbar column right of contentRight is excluded, so clicks there are not taken as
        // row clicks.
        if (mx < x || mx >= contentRight() || my < listTop || my >= listBottom) {
            return -1;
        }
        // Adds scroll to turn a screen position into a content position; with listTop 40, scroll
        // 30 and row height 20, a click at y 75 gives row 3.
        int idx = (int) ((my - listTop + scroll) / SLUiStyle.ROW_H);
        return (idx >= 0 && idx < rows.size()) ? idx : -1;
    }

    private boolean inScrollbar(double mx, double my) {
        return maxScroll() > 0
                && mx >= x + listW - SLUiStyle.SCROLLBAR_W && mx < x + listW
                && my >= listTop && my < listBottom;
    }

    public boolean mouseScrolled(double mx, double my, double scrollY) {
        if (maxScroll() > 0 && mx >= x && mx < x + listW && my >= listTop && my < listBottom) {
            // Each wheel unit moves two rows, and a positive scrollY lowers scroll, moving the
            // view toward the top.
            scroll = Mth.m_14045_(scroll - (int) Math.round(scrollY * SLUiStyle.ROW_H * 2.0),
                    0, maxScroll());
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0) {
            return false;
        }
        // Checked before rows because the scrollbar shares the list area.
        if (inScrollbar(mx, my)) {
            draggingScrollbar = true;
            dragGrab = (int) my - SLPanelPainter.thumbTop(listTop, listBottom,
                    contentHeight(), scroll, maxScroll());
            return true;
        }
        int idx = rowIndexAt(mx, my);
        if (idx >= 0) {
            // A click on a header row is still consumed but leaves the selection unchanged.
            T e = rows.get(idx).entry; // 分组标题行不可选
            if (e != null) {
                selected = e;
            }
            return true;
        }
        return false;
    }

    public boolean mouseDragged(double mx, double my, int button) {
        if (draggingScrollbar) {
            // The button is ignored; only a drag that began on the scrollbar moves the view.
            scroll = SLPanelPainter.scrollFromThumbDrag((int) my, dragGrab,
                    listTop, listBottom, contentHeight(), maxScroll());
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mx, double my, int button) {
        // Reports true only when a scrollbar drag was active, so the host can tell whether the
        // release was consumed.
        boolean was = draggingScrollbar;
        draggingScrollbar = false;
        return was;
    }
}
