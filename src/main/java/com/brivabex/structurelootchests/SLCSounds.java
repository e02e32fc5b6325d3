/*
 * Declares the mod's sound events through a DeferredRegister. RARE_LOOT is queued when the class
 * initializes and is registered once register(modBus) has attached SOUNDS to the mod event bus.
 */
package com.brivabex.structurelootchests;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * mod 自有的 {@link SoundEvent} 注册。
 */
public final class SLCSounds {

    /**
     * Must stay above RARE_LOOT, because that field's initializer calls register, which uses
     * SOUNDS.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "structurelootchests");

    /** 开出稀有物品时播放的附加音效。 */
    public static final RegistryObject<SoundEvent> RARE_LOOT = register("rare_loot");

    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation loc = new ResourceLocation("structurelootchests", name);
        // The supplier delays creating the event until Forge's registry event runs.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(loc));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }

    private SLCSounds() { }
}
