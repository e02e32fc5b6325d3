/*
 * Estimates how often each item type drops from one loot table by rolling the table PROBE_ROLLS
 * times and counting the non-empty stacks per item. frequency divides an item's count by all
 * counted stacks, isRare compares that ratio with a caller's threshold, and rarest picks the least
 * frequent stack. Each of call builds a new, unchangeable index.
 */
package com.brivabex.structurelootchests;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 结构战利品表里物品的掉落频率表。
 * <p>
 * 把战利品表反复抽若干次，统计每种物品出现的次数，据此判断哪些物品罕见。
 */
public final class LootTableIndex {
    /** 建表时抽取战利品表的次数。 */
    private static final int PROBE_ROLLS = 128;
    /** 样本少于此数时不判定任何物品为罕见。 */
    private static final int MIN_SAMPLES = 32;

    /**
     * Counts stacks per item type, not item quantities, so stacks of one item with different sizes
     * add to the same count.
     */
    private final Map<Item, Integer> hits;
    private final int totalHits;

    private LootTableIndex(Map<Item, Integer> hits, int totalHits) {
        this.hits = hits;
        this.totalHits = totalHits;
    }

    /**
     * 反复抽取战利品表，统计各物品的出现次数。
     */
    public static LootTableIndex of(ServerLevel level, ResourceLocation tableId) {
        Map<Item, Integer> hits = new HashMap<>();
        int total = 0;
        for (int i = 0; i < PROBE_ROLLS; i++) {
            // Each roll passes null as the second argument to rollTable.
            for (ItemStack stack : LootChestItem.rollTable(level, null, tableId)) {
                if (stack.m_41619_())
                    continue;
                hits.merge(stack.m_41720_(), 1, Integer::sum);
                total++;
            }
        }
        return new LootTableIndex(hits, total);
    }

    /** 该物品在抽样中所占的比例；空物品或没有样本时为 0。 */
    public double frequency(ItemStack stack) {
        if (stack.m_41619_() || totalHits <= 0)
            return 0;
        // Example: with 256 stacks counted and 3 of an item, the result is 3 / 256 ≈ 0.0117; an
        // item missing from the samples gives 0.
        return hits.getOrDefault(stack.m_41720_(), 0) / (double) totalHits;
    }

    /**
     * 频率乘以阈值不超过 1 时算罕见，即平均每 {@code threshold} 件里最多出现一件。
     */
    public boolean isRare(ItemStack stack, int threshold) {
        // A table that yields fewer than MIN_SAMPLES non-empty stacks over all rolls never reports
        // anything as rare.
        if (threshold <= 0 || totalHits < MIN_SAMPLES || stack.m_41619_())
            return false;
        // Example with threshold 50: a frequency of 0.0117 gives 0.586, which is rare, while 0.03
        // gives 1.5, which is not.
        return frequency(stack) * threshold <= 1.0;
    }

    public boolean isEmpty() {
        return totalHits <= 0;
    }

    /** 抽样得到的非空物品堆总数。 */
    public int totalHits() {
        return totalHits;
    }

    /**
     * 返回频率最低的物品；没有非空物品时返回空物品。
     */
    public static ItemStack rarest(Iterable<ItemStack> items, LootTableIndex index) {
        ItemStack best = ItemStack.f_41583_;
        // Items that never appeared in the samples have frequency 0 and therefore win; on equal
        // frequencies the first stack is kept.
        double bestFrequency = Double.MAX_VALUE;
        for (ItemStack stack : items) {
            if (stack.m_41619_())
                continue;
            double frequency = index.frequency(stack);
            if (frequency < bestFrequency) {
                bestFrequency = frequency;
                best = stack;
            }
        }
        return best;
    }

    /** 建表时抽取战利品表的次数。 */
    public static int probeRolls() {
        return PROBE_ROLLS;
    }
}
