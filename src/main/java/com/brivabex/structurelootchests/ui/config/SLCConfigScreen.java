/*
 * Shows a two-pane settings screen. On the left is a scrollable list of pages, with the selected
 * page expanded into its entry rows or info rows. On the right are the selected entry's label, its
 * comment, and one SLCConfigRow for editing it. State is kept in selected, selectedEntry and
 * scroll. Each change of selection rebuilds the flat row list and replaces the editing widget.
 * m_7856_ must run first, because drawing and mouse handling read the layout it computes. Closing
 * the screen saves the client config and returns to the parent screen.
 */
package com.brivabex.structurelootchests.ui.config;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.SLCConfig;
import com.brivabex.structurelootchests.ui.LootCodexScreen;
import com.brivabex.structurelootchests.ui.layout.SLLayout;
import com.brivabex.structurelootchests.ui.style.SLPanelPainter;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;
import com.brivabex.structurelootchests.ui.style.SLWidgetPainter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** 结构宝箱设置主页：左列表/右详情。 */
@OnlyIn(Dist.CLIENT)
public class SLCConfigScreen extends Screen {
    private static final int ROW_H = SLUiStyle.ROW_H;

    private final Screen parent;
    /**
     * A flat list mixing ConfigPage, EntryRow and InfoRow objects. Drawing and hit testing both
     * index into it.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Reset refills this list in place, so the final reference never changes.
     */
    private final List<ConfigPage> pages = ConfigPages.all();
    /**
     * Holds at most one widget: the editor for the selected entry.
     */
    private final List<SLCConfigRow> rowWidgets = new ArrayList<>();

    private SLLayout layout;
    private ConfigPage selected;
    /**
     * Index into the selected page's entries. initWidgetsForSelection clamps it to the last entry.
     */
    private int selectedEntry;
    /**
     * Index of the first visible row. It is clamped on each draw.
     */
    private int scroll;

    public SLCConfigScreen(@Nullable Screen parent) {
        super(Component.m_237115_("screen.structurelootchests.config"));
        this.parent = parent;
        this.selected = pages.isEmpty() ? null : pages.get(0);
        rebuildRows();
    }

    /**
     * Only the selected page is expanded. Example: with six pages and the three-entry "loot" page
     * selected, there are 9 rows: loot, its 3 entries, then the other 5 pages.
     */
    private void rebuildRows() {
        rows.clear();
        for (ConfigPage page : pages) {
            rows.add(page);
            if (page != selected) continue;
            int count = page.kind() == ConfigPage.Kind.SERVER ? page.serverEntries().size()
                : page.kind() == ConfigPage.Kind.CLIENT ? page.clientFields().size() : 0;
            for (int i = 0; i < count; i++) rows.add(new EntryRow(page, i));
            if (page.kind() == ConfigPage.Kind.INFO)
                for (int i = 0; i < page.infoLines().size(); i++) rows.add(new InfoRow(page, i));
        }
    }

    private record EntryRow(ConfigPage page, int index) {}
    private record InfoRow(ConfigPage page, int index) {}

    /**
     * True only for server or client pages that have at least one entry. Info pages and a null
     * selection give false.
     */
    private boolean entrySelected() {
        return selected != null && (selected.kind() == ConfigPage.Kind.SERVER ? selected.serverEntries().size()
            : selected.kind() == ConfigPage.Kind.CLIENT ? selected.clientFields().size() : 0) > 0;
    }
    private int entryCount() {
        if (selected == null) return 0;
        return switch (selected.kind()) {
            case SERVER -> selected.serverEntries().size();
            case CLIENT -> selected.clientFields().size();
            case INFO -> 0;
        };
    }

    @Override
    protected void m_7856_() {
        rowWidgets.clear();
        // Example for the button row: width 400 and bw 100 put reset at x 44, done at x 150 and
        // the codex button at x 256, with 6 px gaps.
        layout = SLLayout.compute(f_96543_, f_96544_);
        int bw = SLUiStyle.DONE_W; int y = layout.doneY;
        // 重置 / 完成 / 打开图鉴
        m_142416_(Button.m_253074_(Component.m_237115_("screen.structurelootchests.config.reset"),
                b -> resetSelected()).m_252987_(f_96543_/2 - bw/2 - bw - 6, y, bw, SLUiStyle.DONE_H).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"),
                b -> this.m_7379_()).m_252987_(f_96543_/2 - bw/2, y, bw, SLUiStyle.DONE_H).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.structurelootchests.config.open_codex"),
                b -> { if (f_96541_ != null) f_96541_.m_91152_(new LootCodexScreen(this)); }).m_252987_(f_96543_/2 + bw/2 + 6, y, bw, SLUiStyle.DONE_H).m_253136_());
        initWidgetsForSelection();
    }

    /** 重置客户端配置；有权限且服务端配置已加载时一并重置服务端配置。 */
    private void resetSelected() {
        // Client defaults are always restored. Server defaults are restored only when the player
        // may edit them and the server config has been loaded.
        ClientConfig.resetDefaults();
        if (ConfigPages.canEditServer() && SLCConfig.serverLoaded()) SLCConfig.resetServerDefaults();
        // The pages hold Fields bound to the replaced client config, so they and the rows are built again.
        int page = pages.indexOf(selected);
        pages.clear();
        pages.addAll(ConfigPages.all());
        // The selection is restored by position, which works because all() always builds the pages
        // in the same order. selectedEntry is kept.
        selected = page >= 0 ? pages.get(page) : selected;
        rebuildRows();
        initWidgetsForSelection();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws in layers: background, both panels, list text, detail text, widgets, then the
        // screen title 12 px above the left panel.
        m_280273_(graphics);
        SLPanelPainter.panel(graphics, layout.leftX, layout.topY, layout.listW, layout.panelH);
        SLPanelPainter.panel(graphics, layout.rightX, layout.topY, layout.rightW, layout.panelH);
        renderList(graphics, mouseX, mouseY);
        renderRight(graphics);
        SLWidgetPainter.renderWidgets(this, graphics, mouseX, mouseY, partialTick);
        graphics.m_280614_(this.f_96547_, this.f_96539_, layout.leftX, layout.topY - 12, SLUiStyle.COLOR_TITLE, false);
    }

    private void renderList(GuiGraphics graphics, int mouseX, int mouseY) {
        int listTop = layout.listTop(), listBottom = layout.listBottom();
        int listLeft = layout.leftX + 1, listRight = layout.leftX + layout.listW - 1;
        // Example: a 100 px list with 20 px rows shows 5 rows. With 9 rows, scroll is clamped to
        // the range 0 to 4.
        int visible = Math.max(1, (listBottom - listTop) / ROW_H);
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visible)));
        for (int i = 0; i < visible; i++) {
            int index = scroll + i; if (index >= rows.size()) break;
            int y = listTop + i * ROW_H; Object row = rows.get(index);
            if (row instanceof ConfigPage page) {
                boolean sel = page == selected;
                SLPanelPainter.rowHighlight(graphics, layout.leftX, listRight, y, sel ? SLUiStyle.COLOR_SELECTED_BG : 0);
                SLPanelPainter.statusBar(graphics, layout.leftX, y, ConfigPages.colorOf(page));
                graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(page.title(), layout.listW - 16), layout.leftX + 8, y + 3, sel ? 0xFFFFFFFF : SLUiStyle.COLOR_TITLE, false);
            } else if (row instanceof EntryRow entryRow) {
                // Comparing only the index is enough, because entry rows exist only for the
                // selected page.
                boolean sel = entryRow.index() == selectedEntry;
                if (sel) SLPanelPainter.rowHighlight(graphics, layout.leftX, listRight, y, SLUiStyle.COLOR_SELECTED_BG);
                String label = entryLabel(entryRow.page(), entryRow.index());
                graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(label, layout.listW - 24), layout.leftX + 16, y + 3, sel ? 0xFFFFFFFF : SLUiStyle.COLOR_TEXT_ON, false);
            } else if (row instanceof InfoRow infoRow) {
                String[] line = infoRow.page().infoLines().get(infoRow.index());
                // The list shows only the label. The right pane shows both the label and the
                // value.
                graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(line[0], layout.listW - 24), layout.leftX + 16, y + 3, SLUiStyle.COLOR_HINT, false);
            }
        }

        // 滚动条
        if (rows.size() > visible) {
            int trackH = listBottom - listTop;
            // The thumb is scaled to the visible share of the track and is at least 10 px.
            // Example: a 100 px track with 9 rows of 20 px gives 100*100/180 = 55 px, and scroll 2
            // of 4 puts its top 45*2/4 = 22 px down.
            int thumbH = Math.max(10, trackH * trackH / (rows.size() * ROW_H));
            int maxScroll = rows.size() - visible;
            int travel = trackH - thumbH;
            int thumbTop = listTop + (maxScroll <= 0 ? 0 : travel * scroll / maxScroll);
            int trackX = layout.leftX + layout.listW - SLUiStyle.SCROLLBAR_W - 1;
            SLPanelPainter.scrollTrack(graphics, trackX, listTop, listBottom);
            SLPanelPainter.scrollThumb(graphics, trackX, thumbTop, thumbH);
        }
    }

    private String entryLabel(ConfigPage page, int index) {
        // Any kind other than SERVER is read as a client page.
        if (page.kind() == ConfigPage.Kind.SERVER) return page.serverEntries().get(index).label();
        return page.clientFields().get(index).label();
    }

    private void renderRight(GuiGraphics graphics) {
        int x = layout.rightX + 8, inner = layout.rightW - 16;   // 文字容器宽度
        int bodyW = layout.rightW - 16;                          // 注释可用宽度
        int y = layout.titleY;
        if (selected == null) return;
        Font font = this.f_96547_;
        String title = selected.title();
        graphics.m_280056_(font, font.m_92834_(title, inner - 40), x, y, SLUiStyle.COLOR_TITLE, false);
        // Shown when the player may not edit a server page, right-aligned on the title line. The
        // title was truncated 40 px short to leave room for it.
        if (selected.kind() == ConfigPage.Kind.SERVER && !ConfigPages.canEditServer()) {
            Component lock = Component.m_237115_("screen.structurelootchests.config.oponly.short");
            graphics.m_280614_(font, lock, x + inner - font.m_92852_(lock), y, 0xFFFFAA00, false);
        }
        SLPanelPainter.separator(graphics, layout.rightX + 3, layout.topY + 16, layout.rightW - 6);
        y += 16;
        int count = entryCount();
        // Info pages have no entries and so land here. Each line is drawn as a label with the
        // value 44 px to its right, one line every 10 px.
        if (count == 0) {
            int lineY = y + 4;
            for (String[] line : selected.infoLines()) {
                graphics.m_280056_(font, line[0] + "：", x, lineY, SLUiStyle.COLOR_HINT, false);
                graphics.m_280056_(font, font.m_92834_(line[1], inner - 44), x + 44, lineY, SLUiStyle.COLOR_TEXT_ON, false);
                lineY += 10;
            }
            return;
        }
        String currentLabel = entryLabel(selected, selectedEntry);
        graphics.m_280056_(font, font.m_92834_(currentLabel, inner), x, y + 2, SLUiStyle.COLOR_HEADER, false);
        // Matches the y used in initWidgetsForSelection, so the comment sits 6 px below the
        // editing widget.
        int widgetY = y + 4 + 12;
        String comment = entryComment(selected, selectedEntry);
        graphics.m_280056_(font, font.m_92834_(comment, bodyW), x, widgetY + layout.rowH + 6, SLUiStyle.COLOR_HINT, false);
    }

    private String entryComment(ConfigPage page, int index) {
        Object entry = page.kind() == ConfigPage.Kind.SERVER ? page.serverEntries().get(index) : page.clientFields().get(index);
        String[] comment = entry instanceof SLCConfig.Entry e ? e.comment() : ((ClientConfig.Field) entry).comment();
        if (comment == null || comment.length == 0) return "";
        // Prefers the first comment line that contains a character in the range U+4E00 to U+9FA5,
        // and otherwise uses the first line. A missing or empty comment gives "".
        for (String line : comment) if (line.matches(".*[\\u4e00-\\u9fa5].*")) return line;
        return comment[0];
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= layout.leftX && mouseX < layout.leftX + layout.listW && mouseY >= layout.listTop() && mouseY < layout.listBottom()) {
            // Each wheel notch moves two rows, and a positive delta scrolls toward the top. The
            // upper limit is applied on the next draw.
            scroll = Math.max(0, scroll - (int) Math.signum(delta) * 2); return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (mouseX >= layout.leftX && mouseX < layout.leftX + layout.listW && mouseY >= layout.listTop() && mouseY < layout.listBottom()) {
            // A click inside the list is consumed even when it falls below the last row.
            int index = (int) ((mouseY - layout.listTop()) / ROW_H) + scroll;
            if (index >= 0 && index < rows.size()) select(index); return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void select(int index) {
        Object row = rows.get(index);
        // Choosing a page selects its first entry and collapses the other pages on rebuild. Info
        // rows leave the selection unchanged.
        if (row instanceof ConfigPage page) { selected = page; selectedEntry = 0; }
        else if (row instanceof EntryRow entryRow) { selected = entryRow.page(); selectedEntry = entryRow.index(); }
        rebuildRows(); initWidgetsForSelection();
    }

    private void initWidgetsForSelection() {
        // The old widget is removed from the screen before the list is cleared, so no stale editor
        // is left behind.
        for (SLCConfigRow row : new ArrayList<>(rowWidgets)) this.m_169411_(row);
        rowWidgets.clear();
        if (!entrySelected()) return;
        int x = layout.rightX + 8, width = layout.rightW - 16;
        int y = layout.titleY + 16 + 4 + 12;
        if (selected.kind() == ConfigPage.Kind.SERVER) {
            SLCConfig.Entry entry = selected.serverEntries().get(Math.min(selectedEntry, entryCount() - 1));
            // Whether the row can be edited is fixed when the widget is built, so a change of
            // permission shows only after the next rebuild.
            SLCConfigRow row = new SLCConfigRow(entry, x, y, width, layout.rowH, ConfigPages.canEditServer());
            rowWidgets.add(row); this.m_142416_(row);
        } else {
            ClientConfig.Field field = selected.clientFields().get(Math.min(selectedEntry, entryCount() - 1));
            SLCConfigRow row = new SLCConfigRow(field, x, y, width, layout.rowH);
            rowWidgets.add(row); this.m_142416_(row);
        }
    }

    @Override
    public void m_7379_() {
        // Saves the client config before leaving. Without a client instance, the default close
        // runs instead.
        ClientConfig.save();
        if (f_96541_ != null) f_96541_.m_91152_(parent); else super.m_7379_();
    }
    @Override public boolean m_7043_() { return false; }
}
