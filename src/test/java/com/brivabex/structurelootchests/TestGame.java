package com.brivabex.structurelootchests;

import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/** Starts the mod once, through the host launcher as a user starts it, on a fresh game folder. */
final class TestGame {
    static final String MANSION_CHEST = "structurelootchests:woodland_mansion_loot_chest";
    static HostLauncher host;
    /** What the mod logged while it loaded and the server started. */
    static String bootLog;

    private TestGame() {
    }

    static HostLauncher host() throws Exception {
        // The host is started once per run and shared by every test class, so tests reset what
        // they change.
        if (host == null) {
            // This is set before the mod loads so its log lines reach System.out, where output()
            // catches them.
            System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
            host = new HostLauncher(Files.createTempDirectory("slc-game"), Path.of("stubs/lootdata"));
            bootLog = output(() -> {
                host.loadMod();
                host.startServer();
            });
        }
        return host;
    }

    interface Action {
        void run() throws Exception;
    }

    /** What the host prints and the mod logs while the action runs. */
    static String output(Action action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // UTF-8 is used both ways so the Chinese log text compares intact, and System.out is put
        // back even if the action throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Adds loot tables (path under data/minecraft/loot_tables → JSON) to the running server. */
    static void addTables(Map<String, String> tables) throws Exception {
        // A fresh folder is laid out under data/minecraft/loot_tables, then handed to the running
        // server.
        Path data = Files.createTempDirectory("slc-loot");
        for (Map.Entry<String, String> e : tables.entrySet()) {
            Path file = data.resolve("data/minecraft/loot_tables/" + e.getKey() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, e.getValue());
        }
        host.server.m_278653_().load(data);
    }

    static Path game(String relative) {
        return FMLPaths.GAMEDIR.get().resolve(relative);
    }

    /** Drops the loaded client config, so the next read loads the file as at client start. */
    static void reloadClientConfig() throws Exception {
        var instance = ClientConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the cached instance makes get() read the file again.
        instance.set(null, null);
        ClientConfig.get();
    }
}
