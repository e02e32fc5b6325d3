// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final boolean clientSide;
    private final RandomSource random;
    private final ResourceLocation dimension;
    /** Sounds played in this level, as "id volume pitch". */
    public final List<String> sounds = new ArrayList<>();

    protected Level(boolean clientSide, RandomSource random, ResourceLocation dimension) {
        this.clientSide = clientSide;
        this.random = random;
        this.dimension = dimension;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public RandomSource m_213780_() {
        return random;
    }

    /**
     * The game returns a ResourceKey for the level here, not a bare ResourceLocation.
     */
    public ResourceLocation dimension() {
        return dimension;
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /**
     * Only recorded here; the game's levels send the sound to players or play it on the client.
     */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        played(sound, volume, pitch);
    }

    /**
     * Recorded on either side, whereas the game's base level does nothing here and only the client
     * level plays it.
     */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        played(sound, volume, pitch);
    }

    private void played(SoundEvent sound, float volume, float pitch) {
        String line = sound.m_11660_() + " volume=" + volume + " pitch=" + pitch;
        sounds.add(line);
        System.out.println("[sound] " + line);
    }
}
