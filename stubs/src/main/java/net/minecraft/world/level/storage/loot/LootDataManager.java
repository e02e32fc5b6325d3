// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Loot tables read from a data folder laid out as data/<namespace>/loot_tables/<path>.json. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }

    public int size() {
        return tables.size();
    }

    public void load(Path dataFolder) throws IOException {
        Path data = dataFolder.resolve("data");
        if (!Files.isDirectory(data))
            return;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(p -> p.toString().endsWith(".json")).toList();
        }
        for (Path file : files) {
            Path relative = data.relativize(file);
            if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("loot_tables"))
                continue;
            String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
            ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), path.substring(0, path.length() - 5));
            try (Reader reader = Files.newBufferedReader(file)) {
                // Bad JSON throws out of load and skips the remaining files, while the game logs
                // the broken table and loads the rest.
                tables.put(id, LootTable.fromJson(JsonParser.parseReader(reader).getAsJsonObject(), LootDataManager::item));
            }
        }
    }

    /** The items a loot table names are registered as plain items the first time they are seen. */
    private static Item item(String name) {
        ResourceLocation id = new ResourceLocation(name);
        if (!BuiltInRegistries.f_257033_.containsKey(id))
            BuiltInRegistries.f_257033_.register(id, new Item(new Item.Properties()));
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }
}
