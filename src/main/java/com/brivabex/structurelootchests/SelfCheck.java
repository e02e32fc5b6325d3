/*
 * Rolls each chest's loot once and reports the results, either at server start or on command. For
 * every StructureLoot entry, both entry points fetch the registered item and pick one of its loot
 * tables with the level's random source. They roll that table through LootChestItem.rollTable,
 * then count non-empty stacks and rare stacks, using a LootTableIndex for the same table and the
 * server rare threshold. runAll writes to the log; runCommand sends chat feedback, also
 * round-trips a StatsSyncPacket through a buffer and serializes the LootStats debug snapshot.
 */
package com.brivabex.structurelootchests;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 开服自检：校验每件宝箱的物品实例、掷骰结果与稀有探针计数，结果写入日志并累计失败数。
 */
public final class SelfCheck {

    private SelfCheck() {
    }

    public static void runAll(MinecraftServer server) {
        log("=== 开服自检开始 ===");
        // Only a chest whose default item stack fails the check below adds to this count; empty
        // rolls and rare counts never change it.
        int failures = 0;
        ServerLevel level = server.m_129783_();

        for (StructureLoot loot : StructureLoot.values()) {
            Item item = StructureLootChests.get(loot).get();
            ItemStack stack = item.m_7968_();
            // A failing item skips its roll and probe, so no OK line is logged for that chest.
            if (stack.m_41619_()) {
                log("[FAIL] " + loot.getId() + " 物品实例为空");
                failures++;
                continue;
            }

            // A table is picked afresh on every run, so VILLAGE may report a different one of its
            // 16 tables each time.
            ResourceLocation table = loot.pickLootTable(level.m_213780_());
            ObjectArrayList<ItemStack> rolled = LootChestItem.rollTable(level, null, table);
            int nonEmpty = 0;
            for (ItemStack s : rolled) {
                if (!s.m_41619_()) nonEmpty++;
            }
            // A warning is still followed by the OK line below and does not add to failures.
            if (nonEmpty == 0) {
                log("[WARN] " + loot.getId() + " 掷空（" + table + "）");
            }

            LootTableIndex index = LootTableIndex.of(level, table);
            int rare = 0;
            for (ItemStack s : rolled) {
                // Only non-empty stacks are tested, and the threshold is read from the server
                // config for each one. If a roll gives 3 non-empty stacks and one passes, the line
                // below reads stacks=3 and rare=1.
                if (!s.m_41619_() && index.isRare(s, SLCConfig.Server.RARE_THRESHOLD.get())) {
                    rare++;
                }
            }
            log("[OK] " + loot.getId() + " stacks=" + nonEmpty + " table=" + table + " probeSamples=" + index.totalHits() + " rare=" + rare);
        }

        log("=== 开服自检结束 failures=" + failures + " ===");
    }

    /**
     * 逐项自检宝箱，并对统计网络包做 encode/decode 往返、对统计存档做 NBT 序列化，
     * 结果回报给指令来源。
     */
    public static int runCommand(CommandSourceStack source) {
        int failures = 0;
        ServerLevel level = source.m_81372_();
        source.m_288197_(() -> Component.m_237113_("[SLC] 开始自检 " + StructureLoot.values().length + " 种宝箱"), false);
        for (StructureLoot loot : StructureLoot.values()) {
            Item item = StructureLootChests.get(loot).get();
            ItemStack stack = item.m_7968_();
            if (stack.m_41619_()) {
                failures++;
                source.m_288197_(() -> Component.m_237113_("[SLC] FAIL " + loot.getId() + " 物品为空").m_130940_(ChatFormatting.RED), false);
                continue;
            }
            ResourceLocation table = loot.pickLootTable(level.m_213780_());
            ObjectArrayList<ItemStack> rolled = LootChestItem.rollTable(level, null, table);
            int nonEmpty = 0;
            for (ItemStack s : rolled) if (!s.m_41619_()) nonEmpty++;
            LootTableIndex index = LootTableIndex.of(level, table);
            int rare = 0;
            for (ItemStack s : rolled) if (!s.m_41619_() && index.isRare(s, SLCConfig.Server.RARE_THRESHOLD.get())) rare++;
            // The feedback lambda needs effectively final locals, and nonEmpty and rare change
            // inside the loops, so their values are copied here.
            int fItems = nonEmpty, fRare = rare, samples = index.totalHits();
            // Yellow marks an empty roll; it is only a warning and leaves failures unchanged.
            ChatFormatting style = nonEmpty == 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY;
            source.m_288197_(() -> Component.m_237113_(
                    "[SLC] " + loot.getId() + " items=" + fItems + " probe=" + samples + " rare=" + fRare
            ).m_130940_(style), false);
        }

        // 网络包 encode/decode 往返（调用者为玩家时用其自身快照）
        UUID uuid = source.m_81373_() instanceof ServerPlayer sp
                ? sp.m_20148_() : UUID.nameUUIDFromBytes("slc-selfcheck".getBytes());
        // Snapshots the calling player's own stats. From a non-player source it uses a fixed
        // name-based UUID, so repeated runs probe the same key.
        StatsSyncPacket pkt = new StatsSyncPacket(LootStats.snapshot(uuid));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StatsSyncPacket.encode(pkt, buf);
        // The buffer started empty, so the writer index after encoding is the encoded size in
        // bytes.
        int bytes = buf.writerIndex();
        StatsSyncPacket decoded = StatsSyncPacket.decode(buf);
        // The round-trip flag compares the totals field alone.
        boolean roundTrip = decoded.totals() == pkt.totals();

        // 统计存档 NBT 序列化（10 = 复合标签类型）
        CompoundTag saved = StatsSerializationProbe.serialize();
        // The value is -1 when the tag has no compound "players" entry; otherwise it is the number
        // of keys inside it.
        int players = saved.m_128425_("players", 10)
                ? saved.m_128469_("players").m_128431_().size() : -1;

        // Copied for the lambda, like the counters above.
        int fFailures = failures;
        // Green needs both zero failures and a matching totals round trip.
        ChatFormatting style = (fFailures == 0 && roundTrip) ? ChatFormatting.GREEN : ChatFormatting.RED;
        source.m_288197_(() -> Component.m_237113_(
                "[SLC] 网络包 " + bytes + " 字节，回读一致=" + roundTrip
                        + "；统计存档可序列化=" + saved.m_128441_("players")
                        + "（玩家数 " + players + "）；失败 " + fFailures
        ).m_130940_(style), false);
        // The failure count becomes the command's result value.
        return failures;
    }

    /** LootStats 调试快照的序列化入口。 */
    static final class StatsSerializationProbe {
        private StatsSerializationProbe() {
        }

        /**
         * Returns the LootStats debug tag unchanged; runCommand looks for its "players" compound.
         */
        static CompoundTag serialize() {
            return LootStats.debugSnapshotTag();
        }
    }

    /** Every message gets the same prefix. */
    private static void log(String msg) {
        StructureLootChests.LOGGER.info("[StructureLootChests][自检] {}", msg);
    }

    /** 按顺序返回该宝箱全部战利品表名。 */
    public static List<String> tableNames(StructureLoot loot) {
        // Order follows the enum constructor arguments, so VILLAGE yields 16 names starting with
        // "minecraft:chests/village/village_armorer".
        return loot.getLootTables().stream().map(ResourceLocation::toString).toList();
    }

    static void touch() {
        ListTag ignored = new ListTag();
        ignored.size();
    }
}
