// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootDataManager;

/** The integrated server: its levels (each with its data folder), players, loot data and commands. */
public class MinecraftServer {
    public static final ResourceLocation OVERWORLD = new ResourceLocation("overworld");
    public static final ResourceLocation NETHER = new ResourceLocation("the_nether");

    private final Path worldFolder;
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final LootDataManager lootData = new LootDataManager();
    public final List<ServerPlayer> players = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        // Only the overworld and nether exist; the real server also has the end.
        levels.put(OVERWORLD, new ServerLevel(this, OVERWORLD, new DimensionDataStorage(worldFolder.resolve("data"))));
        levels.put(NETHER, new ServerLevel(this, NETHER, new DimensionDataStorage(worldFolder.resolve("DIM-1").resolve("data"))));
    }

    public Path worldFolder() {
        return worldFolder;
    }

    public ServerLevel m_129783_() {
        return levels.get(OVERWORLD);
    }

    public ServerLevel m_129880_(ResourceLocation dimension) {
        return levels.get(dimension);
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    /** Saves every level's data, as the host does on its autosave and when it stops. */
    public void saveAll() {
        for (ServerLevel level : levels.values())
            level.m_8895_().m_78151_();
    }
}
