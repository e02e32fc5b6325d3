/*
 * Checks the rules the mod's features rest on, each through one path. They cover rarity from a
 * loot table's sampled shares, how server config entries coerce and clamp values, and migration of
 * a legacy setting. They also cover loading a saved stats file, a stats packet round trip, chest
 * overflow, and the sums inside the scrollable list and screen layout. Inputs such as loot tables,
 * a stats file or a legacy TOML are written into the shared host's server or game folder before
 * the mod reads them; setUp resets only the server config defaults.
 */
package com.brivabex.structurelootchests;

import static com.brivabex.structurelootchests.TestGame.MANSION_CHEST;
import static com.brivabex.structurelootchests.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivabex.structurelootchests.ui.layout.SLLayout;
import com.brivabex.structurelootchests.ui.widget.SLScrollableList;

import host.HostLauncher;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, one path each. */
class RulesTest {
    private HostLauncher host;

    @BeforeEach
    void setUp() throws Exception {
        host = TestGame.host();
        SLCConfig.resetServerDefaults();
    }

    /**
     * Looks up the item by id in BuiltInRegistries.f_257033_ and wraps it in a stack of one.
     */
    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)));
    }

    @Test
    void rarityNeedsEnoughSamplesAndAShareAtMostOneInThreshold() throws Exception {
        // nine_to_one yields nine cobblestone and one diamond per draw, so diamond is a tenth of
        // all hits; sparse yields one emerald in about ten draws, since empty entries add no hits.
        TestGame.addTables(Map.of(
                "test/nine_to_one", "{\"pools\":[{\"rolls\":9,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:cobblestone\"}]},"
                        + "{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\"}]}]}",
                "test/sparse", "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:emerald\"},"
                        + "{\"type\":\"minecraft:empty\",\"weight\":9}]}]}"));
        LootTableIndex index = LootTableIndex.of(host.server.m_129783_(), new ResourceLocation("test/nine_to_one"));
        // 1280 hits at ten items per draw means 128 sampled draws.
        assertEquals(1280, index.totalHits());
        // Diamond's share, 128 of 1280, is 1/10: at most 1/10 but above 1/11, so it is rare at 10
        // and not at 11. Threshold 0 disables rarity, and cobblestone at 9/10 is not rare.
        assertTrue(index.isRare(stack("minecraft:diamond"), 10));
        assertFalse(index.isRare(stack("minecraft:diamond"), 11));
        assertFalse(index.isRare(stack("minecraft:diamond"), 0));
        assertFalse(index.isRare(stack("minecraft:cobblestone"), 10));

        // Sparse gathers fewer than 32 hits, too few samples for even its one-in-one emerald share
        // to count as rare at threshold 1.
        LootTableIndex sparse = LootTableIndex.of(host.server.m_129783_(), new ResourceLocation("test/sparse"));
        assertTrue(sparse.totalHits() > 0 && sparse.totalHits() < 32);
        assertFalse(sparse.isRare(stack("minecraft:emerald"), 1));
    }

    @Test
    void configEntriesCoerceClampAndConvertPercent() {
        SLCConfig.Entry sound = SLCConfig.Server.ENTRIES.get("loot.playSound");
        sound.set("true");
        assertEquals(false, sound.get());
        SLCConfig.Entry threshold = SLCConfig.Server.ENTRIES.get("ui.rareThreshold");
        // ui.rareThreshold parses text and clamps to 0..1000, so 5000 becomes 1000 and -3 becomes
        // 0; non-numeric text throws NumberFormatException.
        threshold.set("5000");
        assertEquals(1000, threshold.get());
        threshold.set(-3);
        assertEquals(0, threshold.get());
        assertThrows(NumberFormatException.class, () -> threshold.set("x"));
        // ui.rareSoundVolume is a fraction capped at 1.0 but edited as a whole percent: setInt(35)
        // stores 0.35, asInt returns 35 and display shows 35%.
        SLCConfig.Entry volume = SLCConfig.Server.ENTRIES.get("ui.rareSoundVolume");
        volume.set(1.4);
        assertEquals(1.0, volume.get());
        volume.setInt(35);
        assertEquals(0.35, volume.get());
        assertEquals(35, volume.asInt());
        assertEquals("35%", volume.display());
    }

    @Test
    void legacyConsumeOnOpenIsMigrated() throws Exception {
        // A legacy common TOML holding consumeOnOpen = false is read at restart and its value
        // copied into the server config, with a log line saying so.
        Path legacy = TestGame.game("config/structurelootchests-common.toml");
        Files.createDirectories(legacy.getParent());
        Files.writeString(legacy, "# old common config\n[general]\nconsumeOnOpen = false\n");
        try {
            String log = output(() -> host.run("restart"));
            assertTrue(log.contains("已从旧配置迁移 consumeOnOpen = false"), log);
            assertFalse(SLCConfig.Server.CONSUME_ON_OPEN.get());
            // Once migrated, a value set later survives the next start.
            host.run("/structurelootchests config set loot.consumeOnOpen true");
            host.run("restart");
            assertTrue(SLCConfig.Server.CONSUME_ON_OPEN.get());
        } finally {
            // Both the legacy file and any .migrated file beside it are deleted so later restarts
            // of the shared host don't find them.
            Files.deleteIfExists(legacy);
            Files.deleteIfExists(legacy.resolveSibling("structurelootchests-common.toml.migrated"));
        }
    }

    @Test
    void savedStatsRecountAMissingTotalAndSkipKeysThatAreNotUuids() throws Exception {
        // The server is stopped first so that at start it reads this hand-built file: data, then
        // players keyed by UUID string, each mapping a structure id to opens, items and rares.
        UUID uuid = host.player.m_20148_();
        host.stopServer();
        CompoundTag entry = new CompoundTag();
        entry.m_128405_("opens", 2);
        entry.m_128405_("items", 7);
        entry.m_128405_("rares", 1);
        CompoundTag player = new CompoundTag();
        player.m_128365_("woodland_mansion", entry);
        CompoundTag players = new CompoundTag();
        players.m_128365_(uuid.toString(), player);
        // The same entry under a key that is not a UUID is skipped on load, so describe reports
        // players=1.
        players.m_128365_("not-a-uuid", player);
        CompoundTag root = new CompoundTag();
        root.m_128365_("players", players);
        CompoundTag file = new CompoundTag();
        file.m_128365_("data", root);
        NbtIo.m_128944_(file, TestGame.game("world/data/structurelootchests_stats.dat"));
        host.startServer();
        // No total was saved, so totals() comes back as 7, the items count of the one entry.
        assertEquals(7, LootStats.snapshot(uuid).totals());
        assertEquals("players=1", LootStats.describe().get(0));
    }

    @Test
    void statsSnapshotSurvivesEncodeAndDecode() throws Exception {
        host.run("hold " + MANSION_CHEST + " 2");
        host.run("use");
        // One use puts a mansion entry in the snapshot. Encoding and decoding through one buffer
        // must then reproduce the totals and every per-structure field for all StructureLoot
        // values.
        StatsSyncPacket sent = new StatsSyncPacket(LootStats.snapshot(host.player.m_20148_()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StatsSyncPacket.encode(sent, buf);
        StatsSyncPacket received = StatsSyncPacket.decode(buf);
        assertEquals(sent.totals(), received.totals());
        assertEquals(MANSION_CHEST, received.bestItem(StructureLoot.WOODLAND_MANSION));
        for (StructureLoot loot : StructureLoot.values()) {
            assertEquals(sent.opens(loot), received.opens(loot));
            assertEquals(sent.items(loot), received.items(loot));
            assertEquals(sent.rares(loot), received.rares(loot));
            assertEquals(sent.bestItem(loot), received.bestItem(loot));
            assertEquals(sent.bestCount(loot), received.bestCount(loot));
        }
    }

    @Test
    void overflowIsDroppedWithAMessageOrDiscarded() throws Exception {
        // Sixty books from one draw overflow the 54-slot, six-row chest. Slot 53 fills and 60 - 54
        // = 6 books drop with a message; with dropOverflow off nothing is dropped.
        TestGame.addTables(Map.of("chests/stronghold_library",
                "{\"pools\":[{\"rolls\":60,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:book\"}]}]}"));
        host.run("hold structurelootchests:stronghold_library_loot_chest 2");
        // dropped is cleared so only what this use drops is counted on the shared player.
        host.player.dropped.clear();
        host.run("use");
        assertFalse(((ChestMenu) host.player.f_36096_).m_39261_().m_8020_(53).m_41619_());
        assertEquals(6, host.player.dropped.size());
        assertTrue(host.player.messages.contains("Some loot did not fit in the chest and was dropped at your feet"));

        host.run("/structurelootchests config set loot.dropOverflow false");
        host.player.dropped.clear();
        host.run("use");
        assertTrue(host.player.dropped.isEmpty());
    }

    @Test
    void scrollableListFiltersClampsScrollAndIgnoresHeaderClicks() {
        SLScrollableList<String> list = new SLScrollableList<>();
        // Laid out at 100 by 100, the list shows 97 - 30 = 67 pixels of 13-pixel rows, so eight
        // entries (104 pixels) give a maxScroll of 104 - 67 = 37. After the scroll, a click at y
        // 31 selects gamma.
        list.layout(0, 0, 100, 100);
        list.setEntries(new ArrayList<>(List.of("alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta")));
        assertTrue(list.mouseScrolled(10, 50, -10));
        assertEquals(list.maxScroll(), 8 * 13 - (97 - 30));
        list.mouseClicked(10, 31, 0);
        assertEquals("gamma", list.getSelected());

        // With the filter applied, five rows of 13 pixels take 65, within the 67 visible, so
        // maxScroll drops to 0.
        list.setFilter(" TA");
        assertEquals(5, list.rowCount());
        assertEquals(0, list.maxScroll());

        // In sectioned mode the Greek header is the row at y 31, so that click is consumed but
        // keeps gamma selected; the next row down, at y 44, selects alpha.
        list.setSectioned(List.of(new SLScrollableList.Section<>(Component.m_237113_("Greek"), List.of("alpha", "beta"))));
        assertTrue(list.mouseClicked(10, 31, 0));
        assertEquals("gamma", list.getSelected());
        list.mouseClicked(10, 44, 0);
        assertEquals("alpha", list.getSelected());
    }

    @Test
    void layoutKeepsItsMinimumsOnNarrowScreensAndCapsOnWideOnes() {
        // On a 300 by 150 screen every size stays at its floor, for example contentW 320 and
        // panelH 110. At 1920 by 1080 contentW caps at 900 and leftX is (1920 - 900) / 2 = 510.
        SLLayout narrow = SLLayout.compute(300, 150);
        assertEquals(List.of(320, 170, 140, 110, 18, 20), List.of(narrow.contentW, narrow.listW, narrow.rightW,
                narrow.panelH, narrow.rowH, narrow.topY));
        SLLayout wide = SLLayout.compute(1920, 1080);
        assertEquals(List.of(900, 510, 340, 550, 240, 24, 655), List.of(wide.contentW, wide.leftX, wide.listW,
                wide.rightW, wide.panelH, wide.rowH, wide.doneY));
    }
}
