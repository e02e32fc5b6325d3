/*
 * Keeps per-player, per-structure chest loot counters on the server and saves them as world data.
 * The counters live in the static STATS map, which load fills when the server starts. A chest open
 * enters through record, which may build a LootTableIndex to find rare items, may send a toast
 * packet, then updates the counters, marks the data dirty and pushes a fresh snapshot. StatsData
 * keeps only the raw tag it was read from, and every save builds a new tree from STATS, so STATS
 * must be loaded before the first save. markDirty starts a countdown that the server tick handler
 * runs down before asking the storage to write.
 */
package com.brivabex.structurelootchests;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 每个玩家在每种结构宝箱上的战利品累计统计。
 * <p>
 * 数据存在服务端，保存为世界数据 {@code structurelootchests_stats}；每开一次宝箱，
 * 记下开箱次数、开出的物品数和其中罕见物品的件数。
 * <p>
 * 罕见与否由 {@link LootTableIndex} 判定：它把结构的战利品表反复抽几次，得到一份掉落频率表。
 */
@Mod.EventBusSubscriber(modid = "structurelootchests", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LootStats {
    private static final String FILE_NAME = "structurelootchests_stats";
    private static final String TAG_PLAYERS = "players";
    private static final String TAG_OPENED = "opened";
    private static final int SAVE_INTERVAL_TICKS = 200;
    /**
     * Shared by every handler and keyed by player UUID; load refills it and onServerStopped clears
     * it, so it only ever holds the current server's data.
     */
    private static final Map<UUID, PlayerStats> STATS = new HashMap<>();
    /**
     * -1 means no save is pending; a positive value is the number of END-phase server ticks left
     * before the storage is written.
     */
    private static int saveTicker = -1;
    /**
     * The loaded world data; marked dirty with every change, since the storage writes only dirty data.
     */
    @Nullable
    private static StatsData data;

    private LootStats() {
    }

    /**
     * Has no body; the handlers are registered through the class annotation.
     */
    public static void register() {
    }

    /**
     * 记下这次开箱。
     * <p>
     * 开出足够罕见的物品时向玩家发送提示；开启统计时累计开箱次数、物品数与罕见件数。
     * 两个开关都关着时什么也不做。
     */
    public static void record(ServerPlayer player, StructureLoot structure, @Nullable ItemStack stack,
            ResourceLocation tableId, ObjectArrayList<ItemStack> loot) {
        final boolean announce = SLCConfig.Server.ANNOUNCE_RARE.get();
        final boolean track = SLCConfig.Server.TRACK_STATS.get();
        // With both switches off, no index is built and no packet is sent.
        if (!announce && !track)
            return;
        final int threshold = SLCConfig.Server.RARE_THRESHOLD.get();
        // The index is built again on every call by rolling the table LootTableIndex.probeRolls()
        // times; a threshold of 0 or less leaves index null, so no item counts as rare.
        final var index = threshold > 0 ? LootTableIndex.of((ServerLevel) player.m_9236_(), tableId) : null;
        int items = 0;
        int rares = 0;
        ItemStack rarest = ItemStack.f_41583_;
        for (ItemStack rolled : loot) {
            if (rolled.m_41619_())
                continue;
            items++;
            if (index != null && index.isRare(rolled, threshold)) {
                rares++;
                // Keeps the rare stack with the lowest sampled frequency, and on a tie keeps the
                // first one seen; for example, frequencies 0.02 and then 0.01 leave the second
                // stack as rarest.
                if (rarest.m_41619_() || index.frequency(rolled) < index.frequency(rarest))
                    rarest = rolled;
            }
        }
        // The packet carries only the single rarest stack, plus the number of rare stacks in this
        // open.
        if (announce && rares > 0 && !rarest.m_41619_()) {
            SLCPackets.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new RareLootToastPacket(
                            structure, rarest, rares));
        }
        // When only announcing is on, the method stops here, so neither the counters nor the
        // client snapshot change.
        if (!track)
            return;
        final PlayerStats stats = stats(player.m_20148_());
        final Entry entry = stats.entry(structure);
        entry.opens++;
        entry.items += items;
        entry.rares += rares;
        // totalItems is increased by the same amount as the entry's items, which keeps it equal to
        // the per-structure sum that fromTag rebuilds when the saved total is missing.
        stats.totalItems += items;
        // The best record changes only when a chest item stack is given and the count is strictly
        // greater: with bestCount 5, an open of 5 items keeps the old item and an open of 6
        // replaces it.
        if (stack != null && !stack.m_41619_()) {
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            if (items > entry.bestCount) {
                entry.bestCount = items;
                entry.bestItem = itemId;
            }
        }
        markDirty();
        sendSnapshot(player);
    }

    public static void sendSnapshot(ServerPlayer player) {
        if (!player.f_8906_.m_6198_())
            return;
        SLCPackets.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new StatsSyncPacket(snapshot(player.m_20148_())));
    }

    /**
     * 给网络包用的一份统计快照；没有记录的玩家得到空快照。
     */
    public static Snapshot snapshot(UUID uuid) {
        // Uses get rather than stats(uuid), so reading a snapshot never adds an empty record for
        // an unknown player.
        PlayerStats stats = STATS.get(uuid);
        if (stats == null)
            return new Snapshot(0, Map.of());
        // Map.copyOf makes a shallow copy, so the snapshot shares the live Entry objects and later
        // records change the values it shows.
        return new Snapshot(stats.totals(), Map.copyOf(stats.entries()));
    }

    private static PlayerStats stats(UUID uuid) {
        return STATS.computeIfAbsent(uuid, id -> new PlayerStats());
    }

    private static void markDirty() {
        // Before load has run, data is null and only the countdown is started.
        if (data != null)
            data.m_77762_();
        // 已在倒计时时不重置，保证最迟 SAVE_INTERVAL_TICKS 后写盘
        if (saveTicker < 0)
            saveTicker = SAVE_INTERVAL_TICKS;
    }

    /**
     * 自检用：返回当前统计数据将要保存成的标签树。
     */
    static CompoundTag debugSnapshotTag() {
        return saveTag();
    }

    /**
     * 把 {@link #STATS} 存成 玩家 → 结构 的两层标签树。
     */
    private static CompoundTag saveTag() {
        CompoundTag root = new CompoundTag();
        CompoundTag players = new CompoundTag();
        for (Map.Entry<UUID, PlayerStats> e : STATS.entrySet())
            players.m_128365_(e.getKey().toString(), e.getValue().toTag());
        root.m_128365_(TAG_PLAYERS, players);
        root.m_128405_(TAG_OPENED, 1130);
        return root;
    }

    private static void load(MinecraftServer server) {
        // Cleared first so counters from an earlier server in the same process are not carried
        // over.
        STATS.clear();
        data = server.m_129783_().m_8895_()
                .m_164861_(LootStats::loadTag, LootStats::newData, FILE_NAME);
        // For newly created data, raw is an empty tag, so the players check below fails and STATS
        // stays empty.
        CompoundTag root = data.raw;
        // 10 = 复合标签
        if (root.m_128425_(TAG_PLAYERS, 10)) {
            CompoundTag players = root.m_128469_(TAG_PLAYERS);
            for (String key : players.m_128431_()) {
                try {
                    STATS.put(UUID.fromString(key), PlayerStats.fromTag(players.m_128469_(key)));
                } catch (IllegalArgumentException ignored) {
                    // 跳过不是 UUID 的键
                }
            }
        }
        // Asks the storage to write straight after STATS is filled, so any StatsData written here
        // is built from the counters just loaded.
        server.m_129783_().m_8895_().m_78151_();
    }

    /**
     * Only keeps the tag; load parses it into STATS after the storage returns the data object.
     */
    private static StatsData loadTag(CompoundTag tag) {
        StatsData data = new StatsData();
        data.raw = tag;
        return data;
    }

    private static StatsData newData() {
        return new StatsData();
    }

    /**
     * 世界数据的载体：读入时只保存原始标签，写出时导出当前的统计。
     */
    private static final class StatsData extends SavedData {
        private CompoundTag raw = new CompoundTag();

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            // Ignores the tag passed in and returns a new tree built from the current STATS.
            return saveTag();
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        load(event.getServer());
    }

    /** 这些统计是按玩家存的，所以登录时把玩家现在那份推给他。 */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            sendSnapshot(player);
    }

    /** 倒计时结束后把世界数据写盘。 */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counts down only in the END phase while a save is pending, so the countdown advances
        // once per server tick.
        if (event.phase != TickEvent.Phase.END || saveTicker < 0)
            return;
        // Example: markDirty sets 200, and the write happens on the 200th END tick; further
        // changes during the countdown do not restart it.
        if (--saveTicker <= 0) {
            saveTicker = -1;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // If no server is found, the write is skipped; the ticker is already -1, so the next
            // markDirty starts a new countdown.
            if (server != null)
                server.m_129783_().m_8895_().m_78151_();
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clears the counters and drops any pending countdown without writing here.
        STATS.clear();
        saveTicker = -1;
    }

    /** 给命令输出用的简略一览：先是玩家数，再每位玩家一行。 */
    public static List<String> describe() {
        List<String> out = new ArrayList<>();
        // The first line gives the player count; each following line gives the UUID, total items
        // and number of structures opened.
        out.add("players=" + STATS.size());
        for (Map.Entry<UUID, PlayerStats> e : STATS.entrySet())
            out.add(e.getKey() + " items=" + e.getValue().totals()
                    + " structures=" + e.getValue().entries().size());
        return out;
    }

    /** 某位玩家在某种结构宝箱上的统计。 */
    public static final class Entry {
        /**
         * Counters for one structure: opens is increased once per tracked open, items by the
         * non-empty stacks rolled, and rares by those the index judged rare.
         */
        private int opens;
        private int items;
        private int rares;
        /** 开出物品最多的那次所用宝箱物品的 id。 */
        @Nullable
        private String bestItem;
        /**
         * The item count of the best open; it is written to and read from the tag only together
         * with bestItem.
         */
        private int bestCount;

        public int opens() {
            return opens;
        }

        public int items() {
            return items;
        }

        public int rares() {
            return rares;
        }

        /** 开出物品最多的那次所用宝箱物品的 id，尚未记录时为 null。 */
        @Nullable
        public String bestItem() {
            return bestItem;
        }

        public int bestCount() {
            return bestCount;
        }
    }

    /**
     * 发给客户端的统计快照。
     *
     * @param totals  该玩家开出的物品总数
     * @param entries 各结构宝箱的统计，没开过的结构不在其中
     */
    public record Snapshot(int totals, Map<StructureLoot, Entry> entries) {
    }

    /** 某位玩家在各结构宝箱上的统计。 */
    public static final class PlayerStats {
        /**
         * EnumMap keeps entries in enum order, and a structure appears only after the player's
         * first tracked open of it.
         */
        private final Map<StructureLoot, Entry> entries = new EnumMap<>(StructureLoot.class);
        private int totalItems;

        public int totals() {
            return totalItems;
        }

        public Map<StructureLoot, Entry> entries() {
            return entries;
        }

        Entry entry(StructureLoot loot) {
            // Creates an empty Entry the first time a structure is seen; record and fromTag both
            // rely on this.
            return entries.computeIfAbsent(loot, key -> new Entry());
        }

        CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("total", totalItems);
            for (Map.Entry<StructureLoot, Entry> e : entries.entrySet()) {
                CompoundTag child = new CompoundTag();
                child.m_128405_("opens", e.getValue().opens);
                child.m_128405_("items", e.getValue().items);
                child.m_128405_("rares", e.getValue().rares);
                // An entry without a best item is saved without both best keys, and fromTag leaves
                // both fields at their defaults.
                if (e.getValue().bestItem != null) {
                    child.m_128359_("best", e.getValue().bestItem);
                    child.m_128405_("bestCount", e.getValue().bestCount);
                }
                // Keyed by the structure id, which fromTag looks up again with the same getId.
                tag.m_128365_(e.getKey().getId(), child);
            }
            return tag;
        }

        static PlayerStats fromTag(CompoundTag tag) {
            PlayerStats stats = new PlayerStats();
            // 3 = int 标签，10 = 复合标签，8 = 字符串标签
            stats.totalItems = tag.m_128425_("total", 3) ? tag.m_128451_("total") : -1;
            int recounted = 0;
            // Walks the enum rather than the tag keys, so a saved child whose id matches no
            // structure is not loaded.
            for (StructureLoot loot : StructureLoot.values()) {
                if (!tag.m_128425_(loot.getId(), 10))
                    continue;
                CompoundTag child = tag.m_128469_(loot.getId());
                Entry entry = stats.entry(loot);
                entry.opens = child.m_128451_("opens");
                entry.items = child.m_128451_("items");
                entry.rares = child.m_128451_("rares");
                // Example: two structures with items 4 and 7 give recounted 11, which is used only
                // when the saved total was missing.
                recounted += entry.items;
                if (child.m_128425_("best", 8)) {
                    entry.bestItem = child.m_128461_("best");
                    entry.bestCount = child.m_128451_("bestCount");
                }
            }
            // 没有总数时由各结构的明细重新累加
            if (stats.totalItems < 0)
                stats.totalItems = recounted;
            return stats;
        }
    }
}
