/*
 * Defines the mod's server-side config spec and keeps a key-addressed view of every option
 * alongside the typed values. The static block in Server builds the ForgeConfigSpec under "loot"
 * and "ui" sections. Each defineX helper both defines a value and records an Entry keyed
 * "section.name" into ENTRIES, in definition order. Entry lets UI code read, clamp, write, persist
 * and reset any option generically, and snapshot and resetServerDefaults iterate over it. On the
 * spec's Loading event, Reloader tries to copy consumeOnOpen from the older common config file,
 * then logs a snapshot on every load or reload.
 */
package com.brivabex.structurelootchests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 服务端配置：控制整个掉落流程中「服务端该怎么做」那一侧。
 * <p>
 * 由两部分组成：
 * <ul>
 *   <li>{@link Server} —— 强类型字段，业务代码直接读 {@code Server.CONSUME_ON_OPEN.get()}；</li>
 *   <li>{@link Entry} —— 通用描述，可按 key 统一读写、还原各条目。</li>
 * </ul>
 * 两者通过构造时登记同步。
 */
public final class SLCConfig {

    /** {@code consumeOnOpen} 的旧版键名——区分新键与所属分区。 */
    private static final String LEGACY_CONSUME_KEY = "consumeOnOpen";

    /**
     * Every handle is assigned in the static block, so the first access to any field of this class
     * builds the whole spec and fills ENTRIES.
     */
    public static final class Server {
        /**
         * 是否在打开时消耗物品（{@code true}=消耗 / {@code false}=保留）。默认 {@code true}。
         * 创造模式无论如何都不消耗。
         */
        public static final ForgeConfigSpec.BooleanValue CONSUME_ON_OPEN;
        /** 容器放不下的掉落物是否丢在脚下。 */
        public static final ForgeConfigSpec.BooleanValue DROP_OVERFLOW;
        /** 是否随打开播放原版「开箱」音效。 */
        public static final ForgeConfigSpec.BooleanValue PLAY_SOUND;

        /**
         * 是否在服务端为每位玩家记录战利品统计。
         * 关闭后 HUD/图鉴里的数字全部隐藏。默认 {@code true}。
         */
        public static final ForgeConfigSpec.BooleanValue TRACK_STATS;

        /**
         * 稀有判定阈值 N：单件物品的抽取权重 ≤ {@code 总权重 / N} 时视为「稀有」。
         * N 越小越严格。设为 {@code 0} 表示关闭稀有判定（所有掉落均不提示）。
         */
        public static final ForgeConfigSpec.IntValue RARE_THRESHOLD;
        /** 是否在开出稀有物品时弹出 toast。 */
        public static final ForgeConfigSpec.BooleanValue ANNOUNCE_RARE;
        /** 稀有提示音量（0.0~1.0，界面上显示为 0~100%）。0 表示不播放。 */
        public static final ForgeConfigSpec.DoubleValue RARE_SOUND_VOLUME;

        /**
         * Built last, after every define, so it contains all seven options.
         */
        public static final ForgeConfigSpec SPEC;

        /** 所有条目的通用视图，按 key 读写/还原。 */
        public static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

        static {
            // ENTRIES is declared above this block, so its initializer has already run and the
            // helpers can put into it; declared below, it would still be null here.
            ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

            // Each push is matched by a pop before the next section. The section string passed to
            // each helper is not read from the builder, so it must match the pushed name for the
            // entry key to mirror the file layout.
            b.comment("Loot rolling behaviour.", "战利品生成行为。").push("loot");
            // The legacy constant doubles as the current key, so the option lives at
            // loot.consumeOnOpen, the same name migrateLegacyValue writes to.
            CONSUME_ON_OPEN = defineBoolean(b, ENTRIES, "loot", LEGACY_CONSUME_KEY, true,
                    "打开时消耗（Consume on Open）",
                    "Opening a loot chest consumes one item. Creative mode is unaffected.",
                    "打开战利品宝箱后消耗一个该物品（默认开启）。创造模式不受影响。");
            DROP_OVERFLOW = defineBoolean(b, ENTRIES, "loot", "dropOverflow", true,
                    "溢出掉落（Drop Overflow）",
                    "If a loot table rolls more stacks than the GUI can hold, drop the surplus at the player.",
                    "当战利品表生成的物品超过界面容量时，把多余的掉落在玩家脚下。");
            PLAY_SOUND = defineBoolean(b, ENTRIES, "loot", "playSound", true,
                    "开箱音效（Open Sound）",
                    "Play the vanilla chest opening sound when a loot chest is used.",
                    "使用战利品宝箱时播放原版箱子开启音效。");
            b.pop();

            b.comment("In-game UI statistics (the HUD, the loot codex and the rare loot toast).",
                    "局内界面统计（HUD、「战利品图鉴」与稀有战利品提示）。").push("ui");
            TRACK_STATS = defineBoolean(b, ENTRIES, "ui", "trackStats", true,
                    "记录统计（Track Stats）",
                    "Record per-player loot statistics on the server; the HUD and the codex read them.",
                    "在服务端为每位玩家记录战利品统计，HUD 与图鉴都读这份数据。",
                    "Turning this off hides all numbers in the HUD / codex, but the UI itself still works.",
                    "关闭后 HUD 与图鉴里的数字全部隐藏，但界面本身仍然可用。");
            // The range 0..1000 is enforced by the spec and also copied into the Entry, so Entry
            // writes are clamped to the same bounds.
            RARE_THRESHOLD = defineInt(b, ENTRIES, "ui", "rareThreshold", 10, 0, 1000,
                    "稀有判定阈值（Rare Threshold）",
                    "A rolled item is 'rare' when its roll weight is at most 1/N of its loot table's total weight.",
                    "单件物品的抽取权重不超过其战利品表总权重的 1/N 时，视为「稀有」。",
                    "Lower N = rarer. 0 disables rare detection entirely.",
                    "N 越小越苛刻，0 表示完全关闭稀有判定。");
            ANNOUNCE_RARE = defineBoolean(b, ENTRIES, "ui", "announceRare", true,
                    "稀有提示（Rare Toast）",
                    "Show a toast in the top of the screen when a rare item is rolled.",
                    "开出稀有物品时在屏幕顶部弹出提示。");
            // Spec range 0.0..1.0 becomes Entry min 0 and max 100 percentage points, so the
            // default 0.7 is shown and edited as 70.
            RARE_SOUND_VOLUME = defineDouble(b, ENTRIES, "ui", "rareSoundVolume", 0.7, 0.0, 1.0,
                    "稀有音效音量（Rare Sound Volume）",
                    "Volume of the extra chime played with a rare toast. 0 disables it.",
                    "稀有提示同时播放的附加音效音量，0 表示不播放。");
            b.pop();

            SPEC = b.build();
        }

        private Server() { }
    }

    /** 单条配置项的通用视图：统一 Boolean/Integer/Double 的读写与还原。 */
    public static final class Entry {
        private final String path;
        private final String label;
        private final String[] comment;
        /**
         * Bound to the typed spec value in the define helpers; the setter receives an already
         * coerced value and casts it to the spec's type.
         */
        private final Supplier<?> getter;
        private final Consumer<Object> setter;
        private final ForgeConfigSpec.ConfigValue<?> value;
        /**
         * False for booleans, which also carry min and max of 0.
         */
        private final boolean numeric;
        /**
         * For double entries, min and max are percentage points (hundredths of the real value),
         * not the real bounds.
         */
        private final int min;
        private final int max;

        Entry(String path, String label, String[] comment, Supplier<?> getter,
                Consumer<Object> setter, ForgeConfigSpec.ConfigValue<?> value, boolean numeric, int min, int max) {
            this.path = path;
            this.label = label;
            this.comment = comment;
            this.getter = getter;
            this.setter = setter;
            this.value = value;
            this.numeric = numeric;
            this.min = min;
            this.max = max;
        }

        /** 命名空间路径，形如 {@code loot.consumeOnOpen}——与配置文件层次一致。 */
        public String key() { return path; }
        public String label() { return label; }
        public String[] comment() { return comment; }
        public Object get() { return getter.get(); }
        /**
         * Decided from the current value's runtime type, not from a stored flag.
         */
        public boolean isBoolean() { return get() instanceof Boolean; }
        public boolean isNumeric() { return numeric; }
        public int min() { return min; }
        public int max() { return max; }

        /** 当前值是否等于 default。 */
        public boolean isDefault() {
            // Compares the live value with the spec's default by equals, so boxed values like
            // Integer 10 and 10 match.
            return Objects.equals(get(), value.getDefault());
        }

        public void set(Object raw) {
            // Coerces, writes through the setter, then save() has Forge write the config to disk,
            // so each call persists immediately.
            setter.accept(coerce(raw));
            value.save();
        }

        /** 按字段实际类型做窄化，传入的原始值一律经过这里再落地。 */
        private Object coerce(Object raw) {
            // The branch follows the current value's type, so raw must convert to it; for numeric
            // entries a string like "abc" throws NumberFormatException and nothing is written.
            Object current = get();
            // Only Boolean.TRUE gives true; any other input, including the string "true" or null,
            // stores false.
            if (current instanceof Boolean) return Boolean.TRUE.equals(raw);
            if (current instanceof Integer) {
                int i = raw instanceof Number n ? n.intValue() : Integer.parseInt(String.valueOf(raw));
                // Example: rareThreshold set to 1500 is clamped to 1000, and -3 to 0.
                return Math.max(min, Math.min(max, i));
            }
            if (current instanceof Double) {
                double d = raw instanceof Number n ? n.doubleValue() : Double.parseDouble(String.valueOf(raw));
                // Bounds are converted back from percentage points: rareSoundVolume with min 0 and
                // max 100 clamps 1.3 to 1.0 and -0.2 to 0.0.
                return Math.max(min / 100.0, Math.min(max / 100.0, d));
            }
            // Not reached by the three kinds defined here; any other type passes through
            // unchanged.
            return raw;
        }

        public void reset() {
            // Writes the spec default directly, skipping coerce, then persists like set.
            setter.accept(value.getDefault());
            value.save();
        }

        /** 数字条目的展示/编辑值：浮点按整数百分点表示，整数原样。 */
        public int asInt() {
            Object v = get();
            // 0.7 becomes 70; rounding absorbs float error such as 0.7 * 100 = 70.00000000000001.
            if (v instanceof Double d) return (int) Math.round(d * 100);
            // Booleans and other non-numbers give 0.
            return v instanceof Number n ? n.intValue() : 0;
        }

        public void setInt(int raw) {
            // Inverse of asInt: 70 on a double entry becomes set(0.7), which coerce then clamps;
            // integer entries receive raw unchanged.
            if (get() instanceof Double) set(raw / 100.0);
            else set(raw);
        }

        /** 给 UI 用的展示用字符串（boolean→开/关，double→百分比）。 */
        public String display() {
            Object v = get();
            if (v instanceof Boolean b) return b ? "开" : "关";
            // Doubles are shown as percentages, e.g. 0.7 gives "70%"; integers fall through to
            // their plain text.
            if (v instanceof Double) return asInt() + "%";
            return String.valueOf(v);
        }
    }

    // --------------------------------------------------------------
    // 登记辅助
    // --------------------------------------------------------------

    /** 定义布尔项并登记到 {@link Server#ENTRIES}。 */
    private static ForgeConfigSpec.BooleanValue defineBoolean(ForgeConfigSpec.Builder builder,
            Map<String, Entry> entries, String section, String name, boolean def, String label, String... comment) {
        // builder.comment attaches the text to the next define only, which is why the two calls
        // are chained.
        ForgeConfigSpec.BooleanValue spec = builder.comment(comment).define(name, def);
        // The same comment array is kept on the Entry for display; reusing a key would replace the
        // earlier entry in the map.
        entries.put(section + "." + name, new Entry(section + "." + name, label, comment,
                spec::get, v -> spec.set((Boolean) v), spec, false, 0, 0));
        return spec;
    }

    /** 定义带范围的整数项并登记到 {@link Server#ENTRIES}。 */
    private static ForgeConfigSpec.IntValue defineInt(ForgeConfigSpec.Builder builder,
            Map<String, Entry> entries, String section, String name, int def, int min, int max, String label, String... comment) {
        ForgeConfigSpec.IntValue spec = builder.comment(comment).defineInRange(name, def, min, max);
        // The setter accepts any Number because coerce has already produced an Integer.
        entries.put(section + "." + name, new Entry(section + "." + name, label, comment,
                spec::get, v -> spec.set(((Number) v).intValue()), spec, true, min, max));
        return spec;
    }

    /** 定义带范围的浮点项并登记到 {@link Server#ENTRIES}；以 0~100% 百分点呈现。 */
    private static ForgeConfigSpec.DoubleValue defineDouble(ForgeConfigSpec.Builder builder,
            Map<String, Entry> entries, String section, String name, double def, double min, double max, String label, String... comment) {
        ForgeConfigSpec.DoubleValue spec = builder.comment(comment).defineInRange(name, def, min, max);
        // Bounds 0.0 and 1.0 become 0 and 100, so the Entry works in whole percentage points while
        // the spec keeps the real double.
        entries.put(section + "." + name, new Entry(section + "." + name, label, comment,
                spec::get, v -> spec.set(((Number) v).doubleValue()), spec, true,
                (int) Math.round(min * 100), (int) Math.round(max * 100)));
        return spec;
    }

    // --------------------------------------------------------------
    // 升级迁移
    // --------------------------------------------------------------

    /**
     * 旧的 {@code common.toml} 存在而 {@code server.toml} 不存在时，把其中的
     * {@code consumeOnOpen} 迁移到服务端配置的同名键，并在日志里留一行。
     */
    public static void migrateLegacyValue() {
        // Both files are resolved in the game config directory; the legacy name is the former
        // common config.
        Path legacy = FMLPaths.CONFIGDIR.get().resolve("structurelootchests-common.toml");
        Path modern = FMLPaths.CONFIGDIR.get().resolve("structurelootchests-server.toml");
        // Migration runs only once: the old file is renamed once its value is saved, since the
        // server file already exists by the time the spec's Loading event runs this.
        if (!Files.exists(legacy) || Files.exists(modern)) return;
        // Writing CONSUME_ON_OPEN needs the spec bound to its file, so an unloaded spec makes the
        // call return and wait for a later Loading event.
        if (!Server.SPEC.isLoaded()) {
            // 服务端配置还没加载，没法写入；本次跳过。
            return;
        }

        try {
            // The scan only decides whether some non-comment line has exactly consumeOnOpen as its
            // key before '=': "consumeOnOpen = false" matches, but "consumeOnOpenX = 1" does not.
            List<String> lines = Files.readAllLines(legacy);
            boolean found = false;
            StringBuilder cleaned = new StringBuilder();
            for (String line : lines) {
                String trimmed = line.trim();
                if (trimmed.startsWith("#") || trimmed.isEmpty()) {
                    cleaned.append(line).append(System.lineSeparator());
                    continue;
                }
                int eq = trimmed.indexOf('=');
                if (eq > 0 && LEGACY_CONSUME_KEY.equals(trimmed.substring(0, eq).trim())) {
                    cleaned.append(System.lineSeparator()).append("[loot]").append(System.lineSeparator());
                    cleaned.append("    ").append(trimmed).append(System.lineSeparator());
                    found = true;
                }
            }
            if (found) {
                // The value is read separately; parseBoolean gives true only for "true" in any
                // letter case, so any other text migrates as false.
                Boolean legacyValue = readLegacyBoolean(legacy, LEGACY_CONSUME_KEY);
                if (legacyValue != null) {
                    Server.CONSUME_ON_OPEN.set(legacyValue);
                    // Saving before the rename puts the value on disk before the old file moves;
                    // the ".migrated" name keeps the first check from matching on later loads.
                    Server.SPEC.save();
                    Files.move(legacy, legacy.resolveSibling(legacy.getFileName() + ".migrated"),
                            StandardCopyOption.REPLACE_EXISTING);
                    StructureLootChests.LOGGER.info(
                            "[StructureLootChests] 已从旧配置迁移 consumeOnOpen = {}", legacyValue);
                }
            }
        } catch (Exception ex) {
            // Any IO or parse failure is logged as a warning and swallowed, so config loading
            // carries on.
            StructureLootChests.LOGGER.warn("[StructureLootChests] 旧配置迁移失败（不影响使用）", ex);
        }
    }

    /**
     * Returns the value of the first non-comment line that starts with key and contains '=';
     * returns null when no line matches or the file can't be read.
     */
    private static Boolean readLegacyBoolean(Path toml, String key) {
        try {
            for (String line : Files.readAllLines(toml)) {
                String trimmed = line.trim();
                if (trimmed.startsWith("#")) continue;
                if (trimmed.startsWith(key)) {
                    int eq = trimmed.indexOf('=');
                    if (eq > 0) {
                        return Boolean.parseBoolean(trimmed.substring(eq + 1).trim());
                    }
                }
            }
        } catch (Exception ignored) { }
        return null;
    }

    // --------------------------------------------------------------
    // 热加载钩子
    // --------------------------------------------------------------

    @Mod.EventBusSubscriber(modid = "structurelootchests", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Reloader {
        @SubscribeEvent
        public static void onReload(ModConfigEvent event) {
            // Only events for this mod's server spec are handled; other configs are ignored.
            if (event.getConfig().getSpec() == Server.SPEC) {
                // Migration is tried only on Loading, not on Reloading; both kinds then log the
                // snapshot.
                if (event instanceof ModConfigEvent.Loading) {
                    // The flag is cleared in finally, so an exception cannot leave migration
                    // blocked for later loads.
                    if (!migrating) {
                        migrating = true;
                        try {
                            migrateLegacyValue();
                        } finally {
                            migrating = false;
                        }
                    }
                }
                StructureLootChests.LOGGER.info("[StructureLootChests] 服务端配置已{}：{}",
                        event instanceof ModConfigEvent.Reloading ? "实时重载" : "加载",
                        snapshot());
            }
        }
        private Reloader() { }
    }

    /** 迁移进行中的守卫，防止迁移过程中再次进入迁移。 */
    private static boolean migrating;

    // --------------------------------------------------------------
    // 快照 / 重置 / 查询
    // --------------------------------------------------------------

    public static boolean serverLoaded() { return Server.SPEC.isLoaded(); }

    /** 把服务端配置全部复位到默认值。 */
    public static void resetServerDefaults() {
        // Each reset saves on its own, so the file is written once per entry.
        for (Entry e : Server.ENTRIES.values()) e.reset();
    }

    /** 当前值快照，按登记顺序排列，用于日志输出等。 */
    public static Map<String, Object> snapshot() {
        // LinkedHashMap keeps ENTRIES' definition order, so log output lists the loot options
        // before the ui ones.
        Map<String, Object> out = new LinkedHashMap<>();
        for (Entry e : Server.ENTRIES.values()) out.put(e.key(), e.get());
        return out;
    }

    private SLCConfig() { }
}
