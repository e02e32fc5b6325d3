/*
 * Tests client-side behaviour through the one HostLauncher that TestGame.host() starts and every
 * test class shares. Each test scripts the host with text steps such as hold, use, tick, click,
 * type and esc. It then checks the HUD lines, rendered text, recorded sounds, open screen and
 * client config that result. Because the host and its game folder persist between tests, setUp
 * first resets server defaults, client config and RareLootToast. It also calls m_91152_(null),
 * sets f_92062_ false and puts sixteen mansion chests in hand, so each test starts from the same
 * state.
 */
package com.brivabex.structurelootchests;

import static com.brivabex.structurelootchests.TestGame.MANSION_CHEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivabex.structurelootchests.ui.LootCodexScreen;
import com.brivabex.structurelootchests.ui.config.SLCConfigScreen;

import host.HostLauncher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client-side jobs, each driven through the host launcher. */
class ClientJobsTest {
    private HostLauncher host;

    @BeforeEach
    void setUp() throws Exception {
        host = TestGame.host();
        SLCConfig.resetServerDefaults();
        ClientConfig.resetDefaults();
        RareLootToast.reset();
        host.minecraft.m_91152_(null);
        host.minecraft.f_91066_.f_92062_ = false;
        // Sixteen chests leave enough for the several use steps some tests make, each of which can
        // take one chest while consumeOnOpen is on.
        host.run("hold " + MANSION_CHEST + " 16");
    }

    /**
     * Sounds the client world has recorded; tests clear this list themselves before checking that
     * a later use played nothing.
     */
    private List<String> clientSounds() {
        return host.clientPlayer().m_9236_().sounds;
    }

    @Test
    void rareRollShowsToastWithChime() throws Exception {
        // A threshold of 1 accepts any share up to one in one, so with enough samples the first
        // use is expected to roll something rare.
        host.run("/structurelootchests config set ui.rareThreshold 1");
        host.run("use");
        assertTrue(RareLootToast.active());
        assertTrue(host.hud().stream().anyMatch(l -> l.endsWith("\"Rare Loot!\"")));
        assertTrue(clientSounds().contains("structurelootchests:rare_loot volume=0.7 pitch=1.4"));

        // Turning rareChime off keeps the toast but silences the chime, which the empty sound list
        // confirms.
        ClientConfig.edit(() -> ClientConfig.get().rareChime = false);
        clientSounds().clear();
        host.run("use");
        assertTrue(RareLootToast.active());
        assertTrue(clientSounds().isEmpty());

        // The toast is reset so the check below sees only the next use; with announceRare off on
        // the server, no toast appears even though the threshold is still 1.
        RareLootToast.reset();
        host.run("/structurelootchests config set ui.announceRare false");
        host.run("use");
        assertFalse(RareLootToast.active());
    }

    @Test
    void clientConfigIsWrittenWhenMissingAndSanitisedWhenRead() throws Exception {
        // Deleting the file and reloading makes ClientConfig write its defaults back, with
        // hudPosition top_left.
        Path file = TestGame.game("config/structurelootchests-client.json");
        Files.delete(file);
        TestGame.reloadClientConfig();
        assertTrue(Files.readString(file).contains("\"hudPosition\": \"top_left\""));

        // Each out-of-range value is replaced on read: the unknown hudPosition middle falls back
        // to top_left, fadeMillis 5000 clamps to 2000 and hudOpacity -5 to 0, while the valid
        // rareToast false is kept.
        Files.writeString(file, "{\"hudPosition\":\"middle\",\"fadeMillis\":5000,\"hudOpacity\":-5,\"rareToast\":false}");
        TestGame.reloadClientConfig();
        ClientConfig config = ClientConfig.get();
        assertEquals("top_left", config.hudPosition);
        assertEquals(2000, config.fadeMillis);
        assertEquals(0, config.hudOpacity);
        assertFalse(config.rareToast);
    }

    @Test
    void hudShowsHeldStructureAndHonoursItsSettings() throws Exception {
        List<String> hud = host.hud();
        // At default settings the HUD box is filled from 4,4 to 140,42 with alpha B3, and the
        // structure name appears shortened to Woodland Mans.
        assertTrue(hud.contains("fill 4,4 140,42 #B3101010"), hud.toString());
        assertTrue(hud.stream().anyMatch(l -> l.contains("\"Woodland Mans\"")));

        // hudOpacity 20 changes the fill alpha from B3 to 33 (0x33 is 51, 20% of 255).
        // bottom_right moves the same 136 by 38 box to 287,152 through 423,190.
        ClientConfig.edit(() -> ClientConfig.get().hudOpacity = 20);
        ClientConfig.edit(() -> ClientConfig.get().hudPosition = "bottom_right");
        assertTrue(host.hud().contains("fill 287,152 423,190 #33101010"));

        // The HUD draws nothing while f_92062_ is true, and nothing while the screen opened by the
        // config step is showing.
        host.minecraft.f_91066_.f_92062_ = true;
        assertTrue(host.hud().isEmpty());
        host.minecraft.f_91066_.f_92062_ = false;
        host.run("config");
        assertTrue(host.hud().isEmpty());
        host.run("esc");

        // Held no more, the focused structure fades out over fadeMillis of ticks, not of frames.
        ClientConfig.edit(() -> ClientConfig.get().onlyWithLootChest = true);
        // A single chest is taken by the use, so nothing is held afterwards. RareLootToast is
        // reset because the toast's lines are part of host.hud(), as the rare-roll test checks,
        // and would keep the list from going empty.
        host.run("hold " + MANSION_CHEST);
        host.run("use");
        RareLootToast.reset();
        host.run("tick");
        // Eight frames with no tick between them leave the HUD showing, so the fade advances per
        // tick; one tick plus seven more end it.
        for (int frame = 0; frame < 8; frame++)
            assertFalse(host.hud().isEmpty());
        host.run("tick 7");
        assertTrue(host.hud().isEmpty());
        ClientConfig.edit(() -> ClientConfig.get().hudEnabled = false);
        assertTrue(host.hud().isEmpty());
    }

    @Test
    void heldChestIsEchoedAndTheHudFallsBackOnIt() throws Exception {
        // Each tick lets the client report what it holds and the server echo it back. After the
        // main hand is changed on the client alone through m_21008_, heldForHud still answers from
        // the echoed mansion value.
        host.run("hold structurelootchests:igloo_loot_chest");
        host.run("tick");
        host.run("hold " + MANSION_CHEST);
        host.run("tick");
        host.clientPlayer().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(StructureLoot.WOODLAND_MANSION, ClientState.heldForHud(host.minecraft));
        // Not holding is reported as -1, sent offset by one, and echoed back as -1.
        host.run("tick");
        assertNull(ClientState.heldForHud(host.minecraft));
    }

    @Test
    void configScreenEditsSavesResetsAndOpensTheCodex() throws Exception {
        Path file = TestGame.game("config/structurelootchests-client.json");
        // Clicks go by screen position. 300,85 toggles the first entry of the page showing, and
        // 100,115 moves from the server page to the client page. 80,185 resets both server and
        // client values, and 339,185 opens the codex, from which esc returns to the config screen.
        host.run("config");
        assertInstanceOf(SLCConfigScreen.class, host.minecraft.f_91080_);
        host.run("click 300 85");
        assertFalse(SLCConfig.Server.CONSUME_ON_OPEN.get());
        host.run("click 100 115");
        host.run("click 300 85");
        assertFalse(ClientConfig.get().hudEnabled);
        host.run("click 80 185");
        assertTrue(ClientConfig.get().hudEnabled);
        assertTrue(SLCConfig.Server.CONSUME_ON_OPEN.get());
        host.run("click 300 85");
        assertFalse(ClientConfig.get().hudEnabled);
        assertTrue(Files.readString(file).contains("\"hudEnabled\": false"));
        host.run("click 339 185");
        assertInstanceOf(LootCodexScreen.class, host.minecraft.f_91080_);
        host.run("esc");
        assertInstanceOf(SLCConfigScreen.class, host.minecraft.f_91080_);
        host.run("esc");

        // With no integrated server and permission level 0, the click may not change server
        // values, so CONSUME_ON_OPEN stays true; finally restores both for later tests on the
        // shared host.
        host.minecraft.singleplayerServer = null;
        host.clientPlayer().permissionLevel = 0;
        try {
            host.run("config");
            host.run("click 300 85");
            assertTrue(SLCConfig.Server.CONSUME_ON_OPEN.get());
        } finally {
            host.minecraft.singleplayerServer = host.server;
            host.clientPlayer().permissionLevel = 4;
        }
    }

    @Test
    void codexRequestsStatsSearchesAndTogglesTheHud() throws Exception {
        // One use gives the player mansion stats. After the client cache is cleared, opening the
        // codex through m_91152_ must request a fresh snapshot, since opens is positive again at
        // once.
        host.run("use");
        ClientLootStats.clear();
        host.minecraft.m_91152_(new LootCodexScreen(null));
        assertTrue(ClientLootStats.opens(StructureLoot.WOODLAND_MANSION) > 0);

        // Clicking at 100,64 focuses the search box; after typing mansion, exactly one list row is
        // drawn as text at x 45.
        host.run("click 100 64");
        host.run("type mansion");
        List<String> rows = host.render().stream().filter(l -> l.startsWith("text 45,")).toList();
        assertEquals(1, rows.size(), rows.toString());
        assertTrue(rows.get(0).contains("\"Woodland Mansion\""));

        // The codex buttons at 250,150 and 340,150 turn hudEnabled off and move hudPosition from
        // its top_left default to top_right.
        host.run("click 250 150");
        assertFalse(ClientConfig.get().hudEnabled);
        host.run("click 340 150");
        assertEquals("top_right", ClientConfig.get().hudPosition);
    }

    @Test
    void debugLogFollowsTheSetting() throws Exception {
        // With debugLog off a use writes no file at all; once it is on, a right-click appends a
        // line naming the structure.
        Path log = TestGame.game("config/structurelootchests-debug.log");
        Files.deleteIfExists(log);
        host.run("use");
        assertFalse(Files.exists(log));
        ClientConfig.edit(() -> ClientConfig.get().debugLog = true);
        host.run("use");
        assertTrue(Files.readString(log).contains("rightClick woodland_mansion"));
    }

    @Test
    void rightClickFocusesOnlyLootChests() throws Exception {
        // Right-clicking with a loot chest focuses its structure, while right-clicking with bread
        // leaves the focus on IGLOO instead of clearing it.
        host.run("hold structurelootchests:igloo_loot_chest");
        host.run("use");
        assertEquals(StructureLoot.IGLOO, ClientState.focused());
        host.run("hold minecraft:bread");
        host.run("use");
        assertEquals(StructureLoot.IGLOO, ClientState.focused());
    }
}
