/*
 * Lists the chest kinds the mod turns into items, each pairing a short id with one or more vanilla
 * loot table paths. The id drives the item registry name, its translation key and the structure
 * name key. The table list feeds pickLootTable whenever a chest is rolled. byItemId maps an item
 * name back to its constant by scanning all constants.
 */
package com.brivabex.structurelootchests;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * 26 种结构战利品宝箱的静态数据。
 *
 * 每个枚举项代表一件物品，定义开箱时可掷出的全部战利品表。
 * 村庄持有 16 张表，开箱时从中均匀挑选一张；其余枚举项各持有一张表。
 */
public enum StructureLoot {

    ABANDONED_MINESHAFT("abandoned_mineshaft", "chests/abandoned_mineshaft"),
    ANCIENT_CITY("ancient_city", "chests/ancient_city"),
    ANCIENT_CITY_ICE_BOX("ancient_city_ice_box", "chests/ancient_city_ice_box"),
    BASTION_BRIDGE("bastion_bridge", "chests/bastion_bridge"),
    BASTION_HOGLIN_STABLE("bastion_hoglin_stable", "chests/bastion_hoglin_stable"),
    BASTION_OTHER("bastion_other", "chests/bastion_other"),
    BASTION_TREASURE("bastion_treasure", "chests/bastion_treasure"),
    BURIED_TREASURE("buried_treasure", "chests/buried_treasure"),
    DESERT_PYRAMID("desert_pyramid", "chests/desert_pyramid"),
    /**
     * The id need not match the table path: END_CITY uses "end_city" as its id but rolls
     * "chests/end_city_treasure".
     */
    END_CITY("end_city", "chests/end_city_treasure"),
    IGLOO("igloo", "chests/igloo_chest"),
    JUNGLE_TEMPLE("jungle_temple", "chests/jungle_temple"),
    NETHER_BRIDGE("nether_bridge", "chests/nether_bridge"),
    OCEAN_RUIN_BIG("ocean_ruin_big", "chests/underwater_ruin_big"),
    OCEAN_RUIN_SMALL("ocean_ruin_small", "chests/underwater_ruin_small"),
    PILLAGER_OUTPOST("pillager_outpost", "chests/pillager_outpost"),
    RUINED_PORTAL("ruined_portal", "chests/ruined_portal"),
    SHIPWRECK_MAP("shipwreck_map", "chests/shipwreck_map"),
    SHIPWRECK_SUPPLY("shipwreck_supply", "chests/shipwreck_supply"),
    SHIPWRECK_TREASURE("shipwreck_treasure", "chests/shipwreck_treasure"),
    SIMPLE_DUNGEON("simple_dungeon", "chests/simple_dungeon"),
    STRONGHOLD_CORRIDOR("stronghold_corridor", "chests/stronghold_corridor"),
    STRONGHOLD_CROSSING("stronghold_crossing", "chests/stronghold_crossing"),
    STRONGHOLD_LIBRARY("stronghold_library", "chests/stronghold_library"),
    /**
     * VILLAGE is the only constant with several tables, and its 16 paths come back from
     * getLootTables in the order listed.
     */
    VILLAGE("village",
            "chests/village/village_armorer",
            "chests/village/village_butcher",
            "chests/village/village_cartographer",
            "chests/village/village_desert_house",
            "chests/village/village_fisher",
            "chests/village/village_fletcher",
            "chests/village/village_mason",
            "chests/village/village_plains_house",
            "chests/village/village_savanna_house",
            "chests/village/village_shepherd",
            "chests/village/village_snowy_house",
            "chests/village/village_taiga_house",
            "chests/village/village_tannery",
            "chests/village/village_temple",
            "chests/village/village_toolsmith",
            "chests/village/village_weaponsmith"),
    WOODLAND_MANSION("woodland_mansion", "chests/woodland_mansion");

    /** 注册名/物品名后缀。 */
    public static final String LOOT_CHEST_SUFFIX = "_loot_chest";

    /** 资源名，如 "abandoned_mineshaft"。 */
    private final String id;
    /** 该枚举项可掷出的全部 loot table 资源位置，均位于 minecraft 命名空间。 */
    private final List<ResourceLocation> lootTables;

    /**
     * Every path gets the minecraft namespace. Stream.toList yields an unmodifiable list, so
     * callers of getLootTables cannot alter it.
     */
    StructureLoot(String id, String... lootTables) {
        this.id = id;
        this.lootTables = Arrays.stream(lootTables)
                .map(path -> new ResourceLocation("minecraft", path))
                .toList();
    }

    public String getId() {
        return id;
    }

    /** 物品注册名，如 "abandoned_mineshaft_loot_chest"。 */
    public String getItemId() {
        return id + LOOT_CHEST_SUFFIX;
    }

    /** 物品翻译 key。 */
    public String getDescriptionId() {
        // For WOODLAND_MANSION this gives "item.structurelootchests.woodland_mansion_loot_chest".
        return "item." + StructureLootChests.MOD_ID + "." + getItemId();
    }

    /** 全部 loot table 资源位置的只读视图。 */
    public List<ResourceLocation> getLootTables() {
        return lootTables;
    }

    /** 在 {@code random} 下均匀挑选一个 loot table。 */
    public ResourceLocation pickLootTable(RandomSource random) {
        // The list size is passed as the bound: 16 for VILLAGE and 1 for every other constant.
        return lootTables.get(random.m_188503_(lootTables.size()));
    }

    /**
     * 根据物品 item id（不含 modid，如 "woodland_mansion_loot_chest"）反查枚举项。
     * 找不到返回 null。
     */
    public static StructureLoot byItemId(String itemId) {
        // A linear scan over all 26 constants. An id without the "_loot_chest" suffix, or one
        // carrying a modid such as "structurelootchests:village_loot_chest", matches nothing and
        // yields null.
        for (StructureLoot loot : values()) {
            if (loot.getItemId().equals(itemId)) {
                return loot;
            }
        }
        return null;
    }

    /** 结构名的翻译 key。 */
    public String getStructureNameKey() {
        // For VILLAGE this gives "structure.structurelootchests.loot.village".
        return "structure." + StructureLootChests.MOD_ID + ".loot." + id;
    }
}
