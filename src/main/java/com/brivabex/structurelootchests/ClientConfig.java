/*
 * Keeps the client's display settings (HUD visibility and corner, fade time, opacity, rare-loot
 * toast and chime, debug log) as one lazily loaded instance, stored as pretty-printed JSON in the
 * Forge config directory. get() loads on first use, falling back to defaults when the file is
 * missing or unreadable, and clamps values through sanitize. Changes go through edit, markDirty or
 * resetDefaults, and each of these writes the file at once. Every save also re-applies the
 * debug-log switch. fields() describes each setting with getter and setter lambdas, and snapshot
 * turns those descriptors into an ordered key-to-value map.
 */
package com.brivabex.structurelootchests;

import com.brivabex.structurelootchests.ui.HudDebugLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 客户端本地配置: config/structurelootchests-client.json。
 * 只管显示相关 (HUD 显隐、面板位置、淡入淡出时长、提示音等), 不同步到服务端。
 */
public final class ClientConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "structurelootchests-client.json";

    /** 显示 HUD。 */
    public boolean hudEnabled = true;

    /** 仅在主/副手拿着战利品宝箱时显示 HUD。 */
    public boolean onlyWithLootChest = false;

    /** 面板位置: top_left / top_right / bottom_left / bottom_right。 */
    public String hudPosition = "top_left";

    /** 淡入淡出时长 (毫秒)。 */
    public int fadeMillis = 400;

    /** HUD 面板不透明度 (%): 0 = 全透明, 100 = 完全不透明 (默认 70)。 */
    public int hudOpacity = 70;

    /** 开出稀有物品时弹顶部提示 (Toast)。 */
    public boolean rareToast = true;

    /** 弹稀有提示的同时播放提示音。 */
    public boolean rareChime = true;

    /** 打开任何界面时隐藏 HUD。 */
    public boolean hideHudInScreens = true;

    /** HUD 判定过程写入 config/structurelootchests-debug.log (排查用)。 */
    public boolean debugLog = false;

    /**
     * Null until the first get(); load assigns it exactly once per load, and resetDefaults swaps
     * it for a fresh object.
     */
    private static ClientConfig instance;

    /**
     * The order matters: indexOfPosition returns positions in this array, so "top_right" maps to
     * 1.
     */
    public static final String[] POSITIONS = {"top_left", "top_right", "bottom_left", "bottom_right"};

    public static ClientConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * Gson keeps field initializers for keys absent from the JSON, because the class has a no-arg
     * constructor. An empty file parses to null, and the code below treats that like a parse
     * failure.
     */
    private static void load() {
        Path path = configPath();
        ClientConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                loaded = GSON.fromJson(reader, ClientConfig.class);
            } catch (IOException | RuntimeException e) {
                StructureLootChests.LOGGER.warn("[StructureLootChests] 读取客户端配置失败，使用默认值", e);
            }
        }
        // instance is assigned before applyDebugLog and save, because both call get(); with
        // instance still null they would re-enter load.
        instance = loaded != null ? loaded : new ClientConfig();
        instance.sanitize();
        applyDebugLog();
        // The file is written only when it does not exist, so a file that failed to parse stays on
        // disk untouched until the next save.
        if (!Files.exists(path)) {
            save();
        }
    }

    private void sanitize() {
        // A null position, from an explicit JSON null, or an unknown name such as "center" resets
        // to top_left.
        if (hudPosition == null || indexOfPosition(hudPosition) < 0) {
            hudPosition = "top_left";
        }
        // Clamps out-of-range values: fadeMillis 5000 becomes 2000 and -10 becomes 0, and
        // hudOpacity 150 becomes 100.
        fadeMillis = Math.max(0, Math.min(2000, fadeMillis));
        hudOpacity = Math.max(0, Math.min(100, hudOpacity));
    }

    /**
     * Returns -1 for null or unknown names, since String.equals is false for null.
     */
    public static int indexOfPosition(String value) {
        for (int i = 0; i < POSITIONS.length; i++) {
            if (POSITIONS[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static void save() {
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                // Calling get() here loads the file first if nothing has loaded it yet.
                GSON.toJson(get(), writer);
            }
            applyDebugLog();
        } catch (IOException e) {
            StructureLootChests.LOGGER.warn("[StructureLootChests] 保存客户端配置失败", e);
        }
    }

    /** HUD 调试日志写到 config/structurelootchests-debug.log，开关跟随 debugLog。 */
    private static void applyDebugLog() {
        HudDebugLog.setPath(FMLPaths.CONFIGDIR.get().resolve("structurelootchests-debug.log"));
        HudDebugLog.enable(get().debugLog);
    }

    /** 本地配置即时保存。 */
    public static void markDirty() {
        save();
    }

    /** 本地配置无需同步, 恒 false。 */
    public static boolean needsSave() {
        return false;
    }

    /**
     * Runs the change, clamps the result, then writes the file. A change that bypasses this method
     * skips both the clamping and the saving.
     */
    public static void edit(Runnable change) {
        change.run();
        get().sanitize();
        save();
    }

    /**
     * Replaces the object outright, so Field lambdas obtained earlier from fields() still read and
     * write the discarded instance.
     */
    public static void resetDefaults() {
        instance = new ClientConfig();
        save();
    }

    /** 读出当前各字段值的快照。 */
    public static Map<String, Object> snapshot() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field f : fields()) {
            map.put(f.key(), f.getter().get());
        }
        return map;
    }

    public static Supplier<Boolean> hudSupplier() {
        // Calls get() on every read, so the supplier follows a later resetDefaults.
        return () -> get().hudEnabled;
    }

    /**
     * 配置字段描述: label 为显示名 (中+英, 不经 i18n), comment 为说明 (多行),
     * numeric 表示整数值, [min,max] 为取值边界。
     */
    public record Field(String key, String label, String[] comment, Supplier<Object> getter,
                        Consumer<Object> setter, boolean numeric, int min, int max) {
    }

    /**
     * Each getter and setter closes over the instance current at this call. Setters write straight
     * to the field without clamping, so apply them inside edit. Boolean setters cast to Boolean
     * and numeric setters cast to Number, so a value of the wrong type throws ClassCastException.
     * For non-numeric fields min and max are 0.
     */
    public static List<Field> fields() {
        ClientConfig c = get();
        List<Field> out = new ArrayList<>();
        out.add(new Field("hudEnabled", "显示面板（Show HUD）", new String[]{
                "Show the loot HUD.", "是否在屏幕上显示战利品 HUD。"},
                () -> c.hudEnabled, v -> c.hudEnabled = (Boolean) v, false, 0, 0));
        out.add(new Field("onlyWithLootChest", "仅持有时显示（Only With Chest）", new String[]{
                "Only show the HUD while holding a loot chest.", "只在主手 / 副手拿着战利品宝箱时显示 HUD。"},
                () -> c.onlyWithLootChest, v -> c.onlyWithLootChest = (Boolean) v, false, 0, 0));
        // The setter accepts any object through String.valueOf; only sanitize, run by edit,
        // rejects names not in POSITIONS.
        out.add(new Field("hudPosition", "面板位置（HUD Position）", new String[]{
                "HUD corner: top_left / top_right / bottom_left / bottom_right.",
                "HUD 贴哪个角：左上 / 右上 / 左下 / 右下（点击循环切换）。"},
                () -> c.hudPosition, v -> c.hudPosition = String.valueOf(v), false, 0, 0));
        out.add(new Field("hudOpacity", "面板不透明度（HUD Opacity）", new String[]{
                "HUD panel opacity, 0 (transparent) to 100 (solid).",
                "HUD 面板不透明度，0 = 全透明，100 = 完全不透明。"},
                () -> c.hudOpacity, v -> c.hudOpacity = ((Number) v).intValue(), true, 0, 100));
        out.add(new Field("fadeMillis", "淡入淡出时长（Fade Time）", new String[]{
                "Fade duration in milliseconds.", "HUD 淡入淡出时长的毫秒数。"},
                () -> c.fadeMillis, v -> c.fadeMillis = ((Number) v).intValue(), true, 0, 2000));
        out.add(new Field("rareToast", "稀有提示（Rare Toast）", new String[]{
                "Show the rare loot toast.", "开出稀有物品时在屏幕顶部弹提示。"},
                () -> c.rareToast, v -> c.rareToast = (Boolean) v, false, 0, 0));
        out.add(new Field("rareChime", "稀有提示音（Rare Chime）", new String[]{
                "Play a chime with the rare loot toast.", "稀有提示同时播放音效。"},
                () -> c.rareChime, v -> c.rareChime = (Boolean) v, false, 0, 0));
        out.add(new Field("hideHudInScreens", "界面内隐藏（Hide In Screens）", new String[]{
                "Hide the HUD while any screen is open.", "打开任意界面时隐藏 HUD。"},
                () -> c.hideHudInScreens, v -> c.hideHudInScreens = (Boolean) v, false, 0, 0));
        out.add(new Field("debugLog", "调试日志（Debug Log）", new String[]{
                "Write HUD diagnostics to config/structurelootchests-debug.log.",
                "把 HUD 的判定过程写进 config/structurelootchests-debug.log（排查用）。"},
                () -> c.debugLog, v -> c.debugLog = (Boolean) v, false, 0, 0));
        return out;
    }
}
