// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11749_ = BuiltInRegistries.f_256894_.register(new ResourceLocation("block.chest.open"),
            SoundEvent.m_262824_(new ResourceLocation("block.chest.open")));

    private SoundEvents() {
    }
}
