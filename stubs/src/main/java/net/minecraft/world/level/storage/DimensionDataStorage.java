// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data, one file per name under its data folder. */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Path file(String name) {
        return dataFolder.resolve(name + ".dat");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null)
            return (T) cached;
        T data = null;
        if (Files.exists(file(name))) {
            try {
                // No DataVersion upgrade is applied, and only an IOException is caught, so a
                // loader that throws stops here; the game logs such failures and falls back to the
                // factory.
                data = loader.apply(NbtIo.m_128937_(file(name)).m_128469_("data"));
            } catch (IOException e) {
                System.out.println("[data] could not read " + file(name) + ": " + e);
            }
        }
        if (data == null)
            data = factory.get();
        cache.put(name, data);
        return data;
    }

    /** Writes only the data marked dirty, then clears the mark. */
    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().m_77764_())
                continue;
            CompoundTag root = new CompoundTag();
            // The game also writes a DataVersion beside "data"; this stub writes only the data.
            root.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            try {
                NbtIo.m_128944_(root, file(e.getKey()));
                System.out.println("[data] saved " + file(e.getKey()));
            } catch (IOException ex) {
                System.out.println("[data] could not save " + file(e.getKey()) + ": " + ex);
            }
            e.getValue().m_77760_(false);
        }
    }
}
