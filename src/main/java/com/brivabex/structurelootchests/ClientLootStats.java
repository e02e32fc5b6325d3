/*
 * Caches per-structure loot statistics sent by the server, keyed by the StructureLoot enum. accept
 * replaces everything from a StatsSyncPacket, and accept and clear both bump version, so readers
 * can compare against a stored value to notice changes. Structures without an entry read as zero
 * counts. bestIcon resolves the best item's registry id to an ItemStack and memoizes it in
 * ICON_CACHE, which neither accept nor clear empties.
 */
package com.brivabex.structurelootchests;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 客户端图鉴统计缓存: 存下服务端下发的各结构开出累计。
 * version 每次变更后递增。
 */
@OnlyIn(Dist.CLIENT)
public final class ClientLootStats {

    public record Entry(int opens, int items, int rares, String bestItem, int bestCount) {
    }

    private static final Map<StructureLoot, Entry> ENTRIES = new EnumMap<>(StructureLoot.class);
    private static final Map<String, ItemStack> ICON_CACHE = new HashMap<>();
    private static int totals;
    /**
     * Only ever incremented, by both accept and clear.
     */
    private static int version;

    private ClientLootStats() {
    }

    public static void accept(StatsSyncPacket pkt) {
        ENTRIES.clear();
        totals = pkt.totals();
        version++;
        for (StructureLoot s : StructureLoot.values()) {
            int opens = pkt.opens(s);
            int items = pkt.items(s);
            int rares = pkt.rares(s);
            String best = pkt.bestItem(s);
            // A structure with zero opens, items and rares and no best item gets no entry. hasData
            // and openedStructures therefore count only structures with something recorded.
            if (opens != 0 || items != 0 || rares != 0 || best != null) {
                ENTRIES.put(s, new Entry(opens, items, rares, best, pkt.bestCount(s)));
            }
        }
    }

    /** 清空本地图鉴。 */
    public static void clear() {
        ENTRIES.clear();
        totals = 0;
        version++;
    }

    public static int version() {
        return version;
    }

    public static int totals() {
        return totals;
    }

    public static Entry entry(StructureLoot s) {
        return ENTRIES.get(s);
    }

    public static boolean hasData(StructureLoot s) {
        return ENTRIES.containsKey(s);
    }

    public static int openedStructures() {
        return ENTRIES.size();
    }

    public static int rares(StructureLoot s) {
        var e = ENTRIES.get(s);
        return e == null ? 0 : e.rares();
    }

    public static int opens(StructureLoot s) {
        var e = ENTRIES.get(s);
        return e == null ? 0 : e.opens();
    }

    public static int items(StructureLoot s) {
        var e = ENTRIES.get(s);
        return e == null ? 0 : e.items();
    }

    /** 该结构的最佳物品图标 (无数据返回空)。 */
    public static ItemStack bestIcon(StructureLoot s) {
        var e = ENTRIES.get(s);
        if (e == null || e.bestItem() == null) return ItemStack.f_41583_;
        // Results are cached by id string, fallbacks included. A malformed id that makes the
        // ResourceLocation constructor throw, or a lookup that yields Items.f_41852_, caches the
        // same fallback stack as no data.
        return ICON_CACHE.computeIfAbsent(e.bestItem(), id -> {
            try {
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
                return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
            } catch (Exception ex) {
                return ItemStack.f_41583_;
            }
        });
    }
}
