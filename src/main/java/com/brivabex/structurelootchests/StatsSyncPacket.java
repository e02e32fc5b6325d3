/*
 * Carries one player's per-chest stats from server to client as parallel arrays indexed by
 * StructureLoot ordinal. The public constructor flattens a LootStats snapshot, and encode and
 * decode write and read the fields in the same order. handle queues the decoded packet for the
 * client-side handler. The wire format holds no keys, so both sides must agree on the enum's
 * length and order.
 */
package com.brivabex.structurelootchests;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 -> 客户端：推送指定玩家的统计快照。
 */
public class StatsSyncPacket {

    private final int totals;
    /**
     * Each array has one slot per StructureLoot constant. A chest absent from the snapshot keeps 0
     * counts and a null best item.
     */
    private final int[] opens;
    private final int[] items;
    private final int[] rares;
    private final String[] bestItem;
    private final int[] bestCount;

    public StatsSyncPacket(LootStats.Snapshot snapshot) {
        this.totals = snapshot.totals();
        int n = StructureLoot.values().length;
        this.opens = new int[n];
        this.items = new int[n];
        this.rares = new int[n];
        this.bestItem = new String[n];
        this.bestCount = new int[n];
        for (StructureLoot loot : StructureLoot.values()) {
            LootStats.Entry e = snapshot.entries().get(loot);
            // Missing entries are skipped, leaving the zeroed defaults in place.
            if (e == null) continue;
            int idx = loot.ordinal();
            opens[idx] = e.opens();
            items[idx] = e.items();
            rares[idx] = e.rares();
            bestItem[idx] = e.bestItem();
            bestCount[idx] = e.bestCount();
        }
    }

    /**
     * Keeps the arrays that decode just allocated as they are, without copying them.
     */
    private StatsSyncPacket(int totals, int[] opens, int[] items, int[] rares,
                            String[] bestItem, int[] bestCount) {
        this.totals = totals;
        this.opens = opens;
        this.items = items;
        this.rares = rares;
        this.bestItem = bestItem;
        this.bestCount = bestCount;
    }

    public static void encode(StatsSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.totals);
        // For each chest it writes opens, items and rares, then a presence flag. The best item
        // name and its count follow only when that flag is true.
        for (int i = 0; i < StructureLoot.values().length; i++) {
            buf.m_130130_(pkt.opens[i]);
            buf.m_130130_(pkt.items[i]);
            buf.m_130130_(pkt.rares[i]);
            buf.writeBoolean(pkt.bestItem[i] != null);
            if (pkt.bestItem[i] != null) {
                // Names are bounded at 256 characters, the same limit decode reads with.
                buf.m_130072_(pkt.bestItem[i], 256);
                buf.m_130130_(pkt.bestCount[i]);
            }
        }
    }

    public static StatsSyncPacket decode(FriendlyByteBuf buf) {
        int totals = buf.m_130242_();
        int n = StructureLoot.values().length;
        int[] opens = new int[n];
        int[] items = new int[n];
        int[] rares = new int[n];
        String[] bestItem = new String[n];
        int[] bestCount = new int[n];
        for (int i = 0; i < n; i++) {
            opens[i] = buf.m_130242_();
            items[i] = buf.m_130242_();
            rares[i] = buf.m_130242_();
            // When the flag is false, bestItem stays null and bestCount stays 0, even if the
            // sender held a count.
            if (buf.readBoolean()) {
                bestItem[i] = buf.m_130136_(256);
                bestCount[i] = buf.m_130242_();
            }
        }
        return new StatsSyncPacket(totals, opens, items, rares, bestItem, bestCount);
    }

    public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The task runs later on the queued work thread, and the inner supplier runs only on the
        // physical client, so a dedicated server never reaches the client handler.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SLCPacketHandlers.acceptStats(this)));
        // Marked handled at once; the stats are applied later by the queued task.
        ctx.setPacketHandled(true);
    }

    public int totals() { return totals; }
    /**
     * Accessors index by ordinal, the same order that encode and decode use.
     */
    public int opens(StructureLoot loot) { return opens[loot.ordinal()]; }
    public int items(StructureLoot loot) { return items[loot.ordinal()]; }
    public int rares(StructureLoot loot) { return rares[loot.ordinal()]; }
    public String bestItem(StructureLoot loot) { return bestItem[loot.ordinal()]; }
    public int bestCount(StructureLoot loot) { return bestCount[loot.ordinal()]; }
}
