// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * The game holds many more built-in registries; this stub has only these three, so byKey throws
 * for any other key.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_, new ResourceLocation("air"));
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(Registries.f_256840_, null);
    public static final Registry<CreativeModeTab> f_279662_ = new Registry<>(Registries.f_279569_, null);
    /** In the order the loader fires their registration. */
    public static final List<Registry<?>> ALL = List.of(f_256894_, f_257033_, f_279662_);

    private BuiltInRegistries() {
    }

    public static Registry<?> byKey(ResourceKey<?> key) {
        for (Registry<?> registry : ALL)
            if (registry.getRegistryKey().equals(key))
                return registry;
        throw new IllegalArgumentException("Unknown registry " + key.location());
    }
}
