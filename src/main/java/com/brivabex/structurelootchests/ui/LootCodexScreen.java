/*
 * A two-column screen: on the left a searchable, sectioned list of structure loot, on the right
 * the loot tables and roll stats of the chosen one, plus buttons that toggle the HUD and cycle its
 * position. Init rebuilds the layout, list contents and widgets each time it runs, keeping the
 * current selection and defaulting it to the loot chest the player holds. Picking a row stores it
 * in selected and focuses it in ClientState, and the first init with a connection asks the server
 * for stats. Rendering reads ClientLootStats every frame, so stats that arrive later show without
 * a rebuild.
 */
package com.brivabex.structurelootchests.ui;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.ClientLootStats;
import com.brivabex.structurelootchests.ClientState;
import com.brivabex.structurelootchests.SLCPackets;
import com.brivabex.structurelootchests.StatsRequestPacket;
import com.brivabex.structurelootchests.StructureLoot;
import com.brivabex.structurelootchests.StructureLootChests;
import com.brivabex.structurelootchests.ui.layout.SLLayout;
import com.brivabex.structurelootchests.ui.style.SLPanelPainter;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;
import com.brivabex.structurelootchests.ui.style.SLWidgetPainter;
import com.brivabex.structurelootchests.ui.widget.SLScrollableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-only codex: searchable structure list plus the roll stats of the selected structure. */
@OnlyIn(Dist.CLIENT)
public class LootCodexScreen extends Screen {
    private static final int RIGHT_ROWS = 6;

    /**
     * Screen handed back to the client on close; may be null.
     */
    private final Screen parent;
    /**
     * Created once per screen; each init only lays it out again and resets its entries and
     * sections.
     */
    private final SLScrollableList<StructureLoot> list = new SLScrollableList<>();

    /**
     * Recomputed from the screen size on every init; rendering relies on init having run.
     */
    private SLLayout layout;
    private EditBox searchBox;
    private Button hudButton;
    private Button positionButton;

    /** The row whose detail is shown on the right. */
    private StructureLoot selected;

    /** True once this screen has requested roll stats from the server. */
    private boolean requestSent;

    /**
     * The title comes from a translation key; parent may be null.
     */
    public LootCodexScreen(@Nullable Screen parent) {
        super(Component.m_237115_("screen.structurelootchests.codex"));
        this.parent = parent;
    }

    /**
     * Runs on first show and again on resize, so it must tolerate repeat calls: widgets are
     * recreated and the one-time stats request is guarded by requestSent.
     */
    @Override
    protected void m_7856_() {
        // Recompute the layout for the current screen size.
        layout = SLLayout.compute(this.f_96543_, this.f_96544_);

        // Default selection: the loot chest the player is holding, if any.
        if (selected == null) {
            // Only fills an empty selection, so a row picked before a resize survives it; the
            // player is passed as null when there is no client.
            selected = ClientState.heldLootChest(
                    this.f_96541_ == null ? null : this.f_96541_.f_91074_);
        }

        // Left list column.
        list.layout(layout.leftX, layout.topY, layout.listW, layout.panelH);

        // Search box, placed by the list.
        searchBox = new EditBox(this.f_96547_, list.searchX(), list.searchY(), list.searchW(),
                list.searchH(), Component.m_237115_("screen.structurelootchests.search"));
        searchBox.m_94199_(48);
        searchBox.m_94182_(false);
        searchBox.m_94202_(SLUiStyle.COLOR_TEXT_ON);
        searchBox.m_94151_(list::setFilter);
        m_142416_(searchBox);

        // Each entry is searchable by its id, its translated structure name and its translated
        // description, joined by newlines.
        list.setSearchKey(loot -> loot.getId() + "\n"
                + Component.m_237115_(loot.getStructureNameKey()).getString() + "\n"
                + Component.m_237115_(loot.getDescriptionId()).getString());
        // The search filters these entries; until then the sections are shown.
        list.setEntries(List.of(StructureLoot.values()));
        // Sections name their entries explicitly, while setEntries gives the filter every
        // StructureLoot value.
        list.setSectioned(buildSections());
        // Keeps the list's highlight in step with the restored or default selection.
        list.setSelected(selected);

        initButtons();

        // Request stats from the server once per screen instance.
        if (!requestSent && this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            requestSent = true;
            SLCPackets.CHANNEL.sendToServer(new StatsRequestPacket());
        }

        // Focus is set for a default or restored selection too, not only for clicks.
        if (selected != null) {
            ClientState.focus(selected);
        }
    }

    private void initButtons() {
        // Two buttons share the right column with a 4 px gap: with rightW 120, sw is 112, bw is
        // 54, and the second button starts at sx + 58.
        int sx = layout.rightX + 4;
        int sw = layout.rightW - 8;
        int bw = (sw - 4) / 2;
        int ay = layout.actionY;

        hudButton = m_142416_(Button.m_253074_(hudLabel(), b -> {
            // cfg is read before edit and changed inside it; the label is then rebuilt from the
            // new value.
            ClientConfig cfg = ClientConfig.get();
            ClientConfig.edit(() -> cfg.hudEnabled = !cfg.hudEnabled);
            b.m_93666_(hudLabel());
        }).m_252987_(sx, ay, bw, layout.rowH).m_253136_());

        positionButton = m_142416_(Button.m_253074_(positionLabel(), b -> {
            ClientConfig cfg = ClientConfig.get();
            // Steps to the next position and wraps: with four positions, index 3 becomes 0.
            int next = (ClientConfig.indexOfPosition(cfg.hudPosition) + 1) % ClientConfig.POSITIONS.length;
            ClientConfig.edit(() -> cfg.hudPosition = ClientConfig.POSITIONS[next]);
            b.m_93666_(positionLabel());
        }).m_252987_(sx + bw + 4, ay, bw, layout.rowH).m_253136_());

        // Done runs the close handler; the button is centred horizontally at doneY.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - SLUiStyle.DONE_W / 2, layout.doneY, SLUiStyle.DONE_W, SLUiStyle.DONE_H).m_253136_());
    }

    /**
     * Reads the config at call time, so calling it after an edit shows the new state.
     */
    private Component hudLabel() {
        return Component.m_237115_(ClientConfig.get().hudEnabled
                ? "screen.structurelootchests.hud.on"
                : "screen.structurelootchests.hud.off");
    }

    /**
     * The position name is itself translated, from a key built on the stored position string.
     */
    private Component positionLabel() {
        return Component.m_237110_("screen.structurelootchests.position",
                Component.m_237115_("screen.structurelootchests.position."
                        + ClientConfig.get().hudPosition));
    }

    /**
     * Five fixed groups in display order; entries within a group keep the order of the arguments.
     */
    private List<SLScrollableList.Section<StructureLoot>> buildSections() {
        List<SLScrollableList.Section<StructureLoot>> sections = new ArrayList<>();
        addSection(sections, "screen.structurelootchests.group.overworld",
                StructureLoot.SIMPLE_DUNGEON, StructureLoot.ABANDONED_MINESHAFT,
                StructureLoot.DESERT_PYRAMID, StructureLoot.JUNGLE_TEMPLE, StructureLoot.IGLOO,
                StructureLoot.WOODLAND_MANSION, StructureLoot.PILLAGER_OUTPOST,
                StructureLoot.RUINED_PORTAL, StructureLoot.BURIED_TREASURE,
                StructureLoot.SHIPWRECK_SUPPLY, StructureLoot.SHIPWRECK_TREASURE,
                StructureLoot.SHIPWRECK_MAP,
                StructureLoot.OCEAN_RUIN_SMALL, StructureLoot.OCEAN_RUIN_BIG);
        addSection(sections, "screen.structurelootchests.group.underground",
                StructureLoot.STRONGHOLD_CORRIDOR, StructureLoot.STRONGHOLD_CROSSING,
                StructureLoot.STRONGHOLD_LIBRARY, StructureLoot.ANCIENT_CITY,
                StructureLoot.ANCIENT_CITY_ICE_BOX);
        addSection(sections, "screen.structurelootchests.group.nether",
                StructureLoot.NETHER_BRIDGE, StructureLoot.BASTION_BRIDGE, StructureLoot.BASTION_OTHER,
                StructureLoot.BASTION_HOGLIN_STABLE, StructureLoot.BASTION_TREASURE);
        addSection(sections, "screen.structurelootchests.group.end",
                StructureLoot.END_CITY);
        addSection(sections, "screen.structurelootchests.group.village",
                StructureLoot.VILLAGE);
        return sections;
    }

    /** Add a titled category holding the given entries, in the given order. */
    private static void addSection(List<SLScrollableList.Section<StructureLoot>> out, String titleKey,
            StructureLoot... loots) {
        // Copies the varargs into a fresh list for each section.
        List<StructureLoot> entries = new ArrayList<>();
        Collections.addAll(entries, loots);
        out.add(new SLScrollableList.Section<>(Component.m_237115_(titleKey), entries));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Layers from back to front: background, panels, list rows, detail, widgets, then headings
        // drawn last on top.
        this.m_280273_(graphics);

        // Panels behind the two columns.
        SLPanelPainter.panel(graphics, layout.leftX, layout.topY, layout.listW, layout.panelH);
        SLPanelPainter.panel(graphics, layout.rightX, layout.topY, layout.rightW, layout.panelH);

        list.render(graphics, this.f_96547_, this::renderRow, mouseX, mouseY);
        renderDetail(graphics, mouseX, mouseY);

        SLWidgetPainter.renderWidgets(this, graphics, mouseX, mouseY, partialTick);
        renderHeadings(graphics);
    }

    private void renderHeadings(GuiGraphics graphics) {
        // The title sits 12 px above the panels but never closer than 4 px to the top: topY 30
        // gives 18, topY 10 gives 4.
        int titleY = Math.max(4, layout.topY - 12);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, titleY, SLUiStyle.COLOR_TITLE);

        // Left column: section title plus the X/Y found count.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.structurelootchests.list"),
                layout.leftX + 4, layout.topY + 5,
                SLUiStyle.COLOR_TITLE, false);
        // §7 colours the count gray; it shows opened structures over the number of StructureLoot
        // values.
        Component count = Component.m_237113_("§7" + ClientLootStats.openedStructures() + "/"
                + StructureLoot.values().length);
        // Right-aligned 5 px inside the list panel by subtracting the text width.
        graphics.m_280614_(this.f_96547_, count,
                layout.leftX + layout.listW - 5 - this.f_96547_.m_92852_(count),
                layout.topY + 5, SLUiStyle.COLOR_HINT, false);

        Component detailTitle = Component.m_237115_("screen.structurelootchests.detail");
        graphics.m_280614_(this.f_96547_, detailTitle, layout.rightX + 4,
                layout.topY + 5, SLUiStyle.COLOR_TITLE, false);

        Component hint = Component.m_237110_("screen.structurelootchests.hint.total",
                ClientLootStats.totals());
        // Centred 6 px below the Done button.
        graphics.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, layout.doneY + SLUiStyle.DONE_H + 6, SLUiStyle.COLOR_HINT);
    }

    private void renderDetail(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = layout.rightX + 4;
        int width = layout.rightW - 8;
        // The detail starts 18 px below the panel top, under the column heading.
        int y = layout.topY + 18;

        // With nothing selected only the empty message is drawn.
        if (selected == null) {
            graphics.m_280614_(this.f_96547_, Component
                    .m_237115_("screen.structurelootchests.empty"), x, y + 10, SLUiStyle.COLOR_TEXT_OFF, false);
            return;
        }
        StructureLoot loot = selected;

        // Title: item icon plus name.
        ItemStack icon = StructureLootChests.get(loot).get().m_7968_();
        // Slot frame first, then the icon inset 1 px; the name starts 22 px to the right and is
        // trimmed to width - 22 so it stays inside the column.
        SLPanelPainter.slot(graphics, x, y);
        graphics.m_280480_(icon, x + 1, y + 1);
        Component name = Component.m_237115_(loot.getDescriptionId());
        int nameX = x + 22;
        graphics.m_280056_(this.f_96547_,
                this.f_96547_.m_92834_(name.getString(), width - 22),
                nameX, y + 5, SLUiStyle.COLOR_TITLE, false);
        y += 22;

        // Loot tables granted.
        List<ResourceLocation> tables = loot.getLootTables();
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.structurelootchests.tables",
                tables.size()), x, y, SLUiStyle.COLOR_HINT, false);
        y += 11;
        // At most three table ids are listed, 10 px apart.
        int shown = Math.min(tables.size(), 3);
        for (int i = 0; i < shown; i++) {
            graphics.m_280614_(this.f_96547_, Component.m_237113_(" " + tables.get(i)), x, y + i * 10, SLUiStyle.COLOR_NAMESPACE, false);
        }
        // Any more are summed up as "+N …": 5 tables show three ids and "+2 …", and y then
        // advances 4 rows, 40 + 6 = 46 px; with no tables it still advances 16 px.
        if (tables.size() > shown) {
            graphics.m_280614_(this.f_96547_, Component.m_237113_(" +" + (tables.size() - shown) + " …"),
                    x, y + shown * 10, SLUiStyle.COLOR_NAMESPACE, false);
        }
        // At least one row of space is kept even when there are no tables, and one more for "+N".
        y += Math.max(1, tables.size() > shown ? shown + 1 : shown) * 10 + 6;

        SLPanelPainter.separator(graphics, x, y, width);
        y += 5;

        // Roll stats.
        boolean track = ClientLootStats.hasData(loot) || ClientLootStats.totals() > 0;
        // Opens and items use the active colour when this structure has data or any stats have
        // been received at all.
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.structurelootchests.opens",
                ClientLootStats.opens(loot)), x, y, track ? SLUiStyle.COLOR_TEXT_ON : SLUiStyle.COLOR_TEXT_OFF, false);
        y += 10;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.structurelootchests.items",
                ClientLootStats.items(loot)), x, y, track ? SLUiStyle.COLOR_TEXT_ON : SLUiStyle.COLOR_TEXT_OFF, false);
        y += 10;
        // Rares get the rare colour only when this structure has at least one.
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.structurelootchests.rares",
                ClientLootStats.rares(loot)), x, y,
                ClientLootStats.rares(loot) > 0 ? SLUiStyle.COLOR_RARE : SLUiStyle.COLOR_TEXT_OFF, false);
        y += 12;

        // Best single drop, drawn as an item with its stack decorations.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.structurelootchests.best"), x, y, SLUiStyle.COLOR_HINT, false);
        // The slot sits 4 px after the label and 4 px above the text row; the item and its stack
        // decorations are drawn 1 px inside it.
        ItemStack best = ClientLootStats.bestIcon(loot);
        int slotX = x + this.f_96547_.m_92852_(Component.m_237115_("screen.structurelootchests.best")) + 4;
        SLPanelPainter.slot(graphics, slotX, y - 4);
        // An empty stack shows the "none" text in place of an item.
        if (!best.m_41619_()) {
            graphics.m_280480_(best, slotX + 1, y - 3);
            graphics.m_280370_(this.f_96547_, best, slotX + 1, y - 3);
            String bestCount = "×" + ClientLootStats.opens(loot);
            graphics.m_280056_(this.f_96547_, bestCount, slotX + 21, y, SLUiStyle.COLOR_TEXT_ON, false);
        } else {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.structurelootchests.best.none"),
                    slotX + 21, y, SLUiStyle.COLOR_TEXT_OFF, false);
        }
    }

    /**
     * Draws one list row and returns the colour of its status dot: on when the structure has
     * stats, off otherwise. Selected rows use white text.
     */
    private int renderRow(GuiGraphics graphics, Font font, StructureLoot loot,
            int x, int y, boolean selected, boolean hovered, int textRight) {
        boolean has = ClientLootStats.hasData(loot);
        int color = selected ? 0xFFFFFFFF : (has ? SLUiStyle.COLOR_TEXT_ON : SLUiStyle.COLOR_TEXT_OFF);
        Component name = Component.m_237115_(loot.getStructureNameKey());
        // The name is trimmed to the space left of textRight.
        String text = font.m_92834_(name.getString(), textRight - x);
        graphics.m_280056_(font, text, x, y, color, false);
        int opens = ClientLootStats.opens(loot);
        // With a 60 px name, a 12 px count and 80 px of space, 72 < 80, so the count is drawn
        // right-aligned at textRight - 12; zero opens draw no count.
        String right = "×" + opens;
        // Open count is drawn only if the full name plus the count's width fits, so it never
        // overlaps the text.
        if (opens > 0 && font.m_92895_(name.getString()) + font.m_92895_(right) < textRight - x) {
            graphics.m_280056_(font, right, textRight - font.m_92895_(right), y, selected ? 0xFFFFFFFF : SLUiStyle.COLOR_NAMESPACE, false);
        }
        return has ? SLUiStyle.COLOR_DOT_ON : SLUiStyle.COLOR_DOT_OFF;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The list gets first chance at scrolling; the base screen sees it only if the list
        // declines.
        if (list.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The selection before the click is kept so that only a change to a new, non-null row
        // updates selected and the focus; clicking the current row changes nothing.
        StructureLoot before = list.getSelected();
        if (list.mouseClicked(mouseX, mouseY, button)) {
            StructureLoot now = list.getSelected();
            if (now != null && now != before) {
                selected = now;
                ClientState.focus(now);
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags are offered to the list first; the base screen sees them only if the list
        // declines.
        if (list.mouseDragged(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        boolean was = list.mouseReleased(mouseX, mouseY, button);
        // super runs regardless of the list's result, so both the list and the base screen always
        // see the release; either one handling it counts as handled.
        return super.m_6348_(mouseX, mouseY, button) || was;
    }

    @Override
    public void m_7379_() {
        // With a client present the parent is handed back even when it is null; otherwise the
        // default close runs.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        } else {
            super.m_7379_();
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
