/*
 * Tests server-side behaviour on the shared HostLauncher: item, tab, sound and config
 * registration, opening chests, and tooltips. Further tests cover recording, syncing and saving
 * stats, the self-check after start, and the structurelootchests command with its test, stats,
 * config, set and reset forms. Before each test, setUp resets server config defaults, turns
 * creative off and puts three mansion chests in hand. Tests drive the host with scripted steps, or
 * with host.command, whose int result is the command's return value, and read logs through
 * TestGame.output.
 */
package com.brivabex.structurelootchests;

import static com.brivabex.structurelootchests.TestGame.MANSION_CHEST;
import static com.brivabex.structurelootchests.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostLauncher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server-side jobs, each driven through the host launcher. */
class ServerJobsTest {
    private HostLauncher host;

    @BeforeEach
    void setUp() throws Exception {
        host = TestGame.host();
        SLCConfig.resetServerDefaults();
        // Creative is turned off because a use in creative mode takes no chest, as the opening
        // test shows; three chests cover the uses a test makes.
        host.run("creative off");
        host.run("hold " + MANSION_CHEST + " 3");
    }

    @Test
    void loadingRegistersChestsTabSoundAndConfig() {
        // The boot log, captured once when the host first started, reports 26 chests. Each
        // StructureLoot has an item under its getItemId that maps back to it and whose m_41459_ is
        // 16.
        assertTrue(TestGame.bootLog.contains("已注册 26 件结构战利品宝箱"));
        for (StructureLoot loot : StructureLoot.values()) {
            var item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("structurelootchests", loot.getItemId()));
            assertEquals(loot, ((LootChestItem) item).getStructure());
            assertEquals(16, item.m_41459_());
        }
        // The loot_chests tab's m_40787_ stack is the mansion chest, and its listed items follow
        // StructureLoot order, so each ordinal indexes that structure's chest.
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("structurelootchests", "loot_chests"));
        assertEquals(MANSION_CHEST, BuiltInRegistries.f_257033_.m_7981_(tab.m_40787_().m_41720_()).toString());
        List<ItemStack> items = tab.m_261235_(new CreativeModeTab.ItemDisplayParameters(true));
        for (StructureLoot loot : StructureLoot.values())
            assertEquals(loot, ((LootChestItem) items.get(loot.ordinal()).m_41720_()).getStructure());
        assertTrue(BuiltInRegistries.f_256894_.containsKey(new ResourceLocation("structurelootchests", "rare_loot")));
        // Only the first registered config is checked; as a SERVER config it lives in the world's
        // serverconfig folder, where a later test reads it.
        assertEquals(ModConfig.Type.SERVER, net.minecraftforge.fml.ModLoadingContext.get().configs.get(0).type());
    }

    @Test
    void openingAChestShowsItsLootTakesOneAndPlaysTheSound() throws Exception {
        // A use opens a six-row generic_9x6 menu titled after the chest, fills slot 0, takes one
        // of the three chests and plays the chest-open sound.
        String out = output(() -> host.run("use"));
        ChestMenu menu = (ChestMenu) host.player.f_36096_;
        assertEquals(6, menu.m_39265_());
        assertTrue(out.contains("[menu] \"Woodland Mansion Loot Chest\" generic_9x6"), out);
        assertFalse(menu.m_39261_().m_8020_(0).m_41619_());
        assertEquals(2, host.player.m_21205_().m_41613_());
        assertTrue(out.contains("[sound] minecraft:block.chest.open"));

        // The creative use leaves the count at 2. With consumeOnOpen and playSound off, the next
        // use keeps the chest and logs no open sound.
        host.run("creative on");
        host.run("use");
        host.run("creative off");
        host.run("/structurelootchests config set loot.consumeOnOpen false");
        host.run("/structurelootchests config set loot.playSound false");
        out = output(() -> host.run("use"));
        assertEquals(2, host.player.m_21205_().m_41613_());
        assertFalse(out.contains("block.chest.open"));

        // With seed 1, a thousand draws reach all 16 village tables.
        Set<ResourceLocation> villageTables = new HashSet<>();
        RandomSource random = new RandomSource(1);
        for (int i = 0; i < 1000; i++)
            villageTables.add(StructureLoot.VILLAGE.pickLootTable(random));
        assertEquals(16, villageTables.size());
    }

    @Test
    void tooltipListsTablesHintAndConsumption() throws Exception {
        // The tooltip names the first village table, folds the other 13 of 16 into a +13 line
        // after three are shown, and ends with the open hint and a line that follows
        // consumeOnOpen.
        host.run("hold structurelootchests:village_loot_chest");
        String out = output(() -> host.run("tooltip"));
        assertTrue(out.contains("[tooltip] Village Loot Chest\n[tooltip] Loot tables:\n"
                + "[tooltip]  minecraft:chests/village/village_armorer\n"), out);
        assertTrue(out.contains("[tooltip]  +13 ...\n[tooltip] Right-click to open\n[tooltip] Used up when opened"), out);
        host.run("/structurelootchests config set loot.consumeOnOpen false");
        assertTrue(output(() -> host.run("tooltip")).contains("[tooltip] Kept when opened"));
    }

    @Test
    void statsAreRecordedAndPushedToTheClient() throws Exception {
        // Counts are compared with the starting value, since earlier tests on the shared host may
        // already have recorded mansion opens.
        int opens = ClientLootStats.opens(StructureLoot.WOODLAND_MANSION);
        host.run("use");
        assertEquals(opens + 1, ClientLootStats.opens(StructureLoot.WOODLAND_MANSION));
        assertEquals(opens + 1, LootStats.snapshot(host.player.m_20148_()).entries().get(StructureLoot.WOODLAND_MANSION).opens());

        // Logging out clears the client cache to 0, and logging in or changing dimension refills
        // it. The second dimension step runs before the cache is cleared, so only the
        // StatsRequestPacket can refill it.
        host.logOut();
        assertEquals(0, ClientLootStats.totals());
        host.logIn();
        assertEquals(opens + 1, ClientLootStats.opens(StructureLoot.WOODLAND_MANSION));
        ClientLootStats.clear();
        host.run("dimension");
        assertEquals(opens + 1, ClientLootStats.opens(StructureLoot.WOODLAND_MANSION));
        host.run("dimension");
        ClientLootStats.clear();
        SLCPackets.CHANNEL.sendToServer(new StatsRequestPacket());
        assertEquals(opens + 1, ClientLootStats.opens(StructureLoot.WOODLAND_MANSION));

        // With ui.trackStats off a further use changes no count; the chests are topped up first
        // because earlier uses took them.
        host.run("/structurelootchests config set ui.trackStats false");
        host.run("hold " + MANSION_CHEST + " 3");
        host.run("use");
        assertEquals(opens + 1, ClientLootStats.opens(StructureLoot.WOODLAND_MANSION));
    }

    @Test
    void statsAreSavedWithinTheIntervalAndReadAfterRestart() throws Exception {
        // The file is removed first, so finding it after 200 ticks shows a save within that
        // interval; the later use's total must also survive the restart.
        Path file = TestGame.game("world/data/structurelootchests_stats.dat");
        Files.deleteIfExists(file);
        host.run("use");
        host.run("tick 200");
        assertTrue(Files.exists(file));
        host.run("use");
        int totals = LootStats.snapshot(host.player.m_20148_()).totals();
        host.run("restart");
        assertEquals(totals, LootStats.snapshot(host.player.m_20148_()).totals());
    }

    @Test
    void selfCheckRunsAfterStart() throws Exception {
        // A restart reruns the self-check, which logs an OK line with stacks for woodland_mansion,
        // a WARN line for igloo and a closing failures=0 line.
        String log = output(() -> host.run("restart"));
        assertTrue(log.contains("[自检] [OK] woodland_mansion stacks="), log);
        assertTrue(log.contains("[自检] [WARN] igloo 掷空"), log);
        assertTrue(log.contains("=== 开服自检结束 failures=0 ==="), log);
    }

    @Test
    void testCommandReportsEachChestAndSucceeds() throws Exception {
        // The one-element array carries the command's result out of the lambda, which may not
        // assign a local; 1 is success.
        int[] result = new int[1];
        String out = output(() -> result[0] = host.command("structurelootchests test"));
        assertEquals(1, result[0]);
        assertTrue(out.contains("[SLC] woodland_mansion items="), out);
        assertTrue(out.contains("回读一致=true；统计存档可序列化=true"), out);
        assertTrue(out.contains("[SLC] 自检完成，失败 0 项"), out);
    }

    @Test
    void statsCommandListsPlayers() throws Exception {
        host.run("use");
        // stats prints a players count line, then a line per player starting with their UUID and
        // items.
        String out = output(() -> host.run("/structurelootchests stats"));
        assertTrue(out.contains("[feedback] [SLC] players="), out);
        assertTrue(out.contains("[feedback] [SLC] " + host.player.m_20148_() + " items="), out);
    }

    @Test
    void configCommandListsValuesAndMarksChanges() throws Exception {
        // config lists all 7 entries, marking the changed rareThreshold and printing the unchanged
        // playSound with nothing after its value.
        host.run("/structurelootchests config set ui.rareThreshold 20");
        String out = output(() -> host.run("/structurelootchests config"));
        assertTrue(out.contains("[SLC] 服务端配置（共 7 项）"), out);
        assertTrue(out.contains("[SLC]   ui.rareThreshold = 20（已修改）"), out);
        assertTrue(out.contains("[SLC]   loot.playSound = true\n"), out);
    }

    @Test
    void configSetSavesOrRefuses() throws Exception {
        Path file = TestGame.game("world/serverconfig/structurelootchests-server.toml");
        // config set returns 1, updates the value and writes it to the world's TOML; suggestions
        // for the partial key ui.ra include ui.rareThreshold.
        assertEquals(1, host.command("structurelootchests config set ui.rareSoundVolume 0.25"));
        assertEquals(0.25, SLCConfig.Server.RARE_SOUND_VOLUME.get());
        assertTrue(Files.readString(file).contains("rareSoundVolume = 0.25"));
        assertTrue(host.server.commands.suggest("structurelootchests config set ui.ra",
                new CommandSourceStack(host.player, host.server.m_129783_(), 4)).contains("ui.rareThreshold"));

        // An unknown key or unparsable number returns 0 with a failure message, as does a player
        // at permission level 0, and rareThreshold keeps its default 10.
        String out = output(() -> assertEquals(0, host.command("structurelootchests config set ui.nothing 1")));
        assertTrue(out.contains("[failure] [SLC] 没有这个配置项：ui.nothing"), out);
        out = output(() -> assertEquals(0, host.command("structurelootchests config set ui.rareThreshold many")));
        assertTrue(out.contains("[failure] [SLC] 数值格式不对：many"), out);
        assertEquals(10, SLCConfig.Server.RARE_THRESHOLD.get());

        host.player.permissionLevel = 0;
        try {
            assertEquals(0, host.command("structurelootchests config set ui.rareThreshold 5"));
        } finally {
            host.player.permissionLevel = 4;
        }
        assertEquals(10, SLCConfig.Server.RARE_THRESHOLD.get());
    }

    @Test
    void configResetRestoresDefaults() throws Exception {
        // After reset every entry in ENTRIES reports isDefault, whatever was set before.
        host.run("/structurelootchests config set loot.dropOverflow false");
        host.run("/structurelootchests config set ui.rareThreshold 3");
        host.run("/structurelootchests config reset");
        assertTrue(SLCConfig.Server.ENTRIES.values().stream().allMatch(SLCConfig.Entry::isDefault));
    }

    @Test
    void serverConfigFileIsWrittenAndReadAtStart() throws Exception {
        // At first start the server TOML is written with sections such as [loot] and default
        // values. Setting playSound false in the file and restarting loads that edited value.
        Path file = TestGame.game("world/serverconfig/structurelootchests-server.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("[loot]") && toml.contains("consumeOnOpen = true") && toml.contains("rareThreshold = 10"), toml);
        Files.writeString(file, toml.replace("playSound = true", "playSound = false"));
        String log = output(() -> host.run("restart"));
        assertTrue(log.contains("服务端配置已加载："), log);
        assertFalse(SLCConfig.Server.PLAY_SOUND.get());
    }
}
