// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Pools of weighted entries, rolled with the level's random (a plain reading of a data-pack loot table). */
public class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of());

    private record Entry(Item item, int weight, int minCount, int maxCount) {
    }

    private record Pool(int minRolls, int maxRolls, List<Entry> entries) {
    }

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /**
     * Unlike the game's table, this applies no conditions, luck, quality or bonus rolls, and never
     * splits a stack bigger than the item's stack size.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        RandomSource random = params.m_287258_().m_213780_();
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (Pool pool : pools) {
            int total = pool.entries.stream().mapToInt(Entry::weight).sum();
            for (int roll = between(random, pool.minRolls, pool.maxRolls); roll > 0 && total > 0; roll--) {
                int pick = random.m_188503_(total);
                for (Entry entry : pool.entries) {
                    pick -= entry.weight;
                    if (pick < 0) {
                        if (entry.item != null)
                            out.add(new ItemStack(entry.item, between(random, entry.minCount, entry.maxCount)));
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static int between(RandomSource random, int min, int max) {
        return max <= min ? min : min + random.m_188503_(max - min + 1);
    }

    /** Reads {"pools":[{"rolls":n|{"min","max"},"entries":[{"type","name","weight","functions":[set_count]}]}]}. */
    public static LootTable fromJson(JsonObject json, Function<String, Item> items) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement p : json.has("pools") ? json.getAsJsonArray("pools") : new com.google.gson.JsonArray()) {
            JsonObject pool = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                // Every type except empty is read as one item by name; the game's tag, loot_table
                // and group entries have nothing matching here.
                boolean empty = entry.get("type").getAsString().endsWith("empty");
                int[] count = {1, 1};
                if (entry.has("functions"))
                    for (JsonElement f : entry.getAsJsonArray("functions"))
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count"))
                            count = range(f.getAsJsonObject().get("count"));
                entries.add(new Entry(empty ? null : items.apply(entry.get("name").getAsString()), weight, count[0], count[1]));
            }
            int[] rolls = range(pool.get("rolls"));
            pools.add(new Pool(rolls[0], rolls[1], entries));
        }
        return new LootTable(pools);
    }

    private static int[] range(JsonElement value) {
        if (value.isJsonPrimitive())
            return new int[]{value.getAsInt(), value.getAsInt()};
        JsonObject o = value.getAsJsonObject();
        return new int[]{o.get("min").getAsInt(), o.get("max").getAsInt()};
    }
}
