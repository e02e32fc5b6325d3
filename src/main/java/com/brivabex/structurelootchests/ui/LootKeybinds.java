/*
 * Subscribes to the client mod bus but registers no key bindings, and registeredKeys reports 0 to
 * match.
 */
package com.brivabex.structurelootchests.ui;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

/** Registers no key bindings. */
@Mod.EventBusSubscriber(modid = "structurelootchests", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LootKeybinds {
    private LootKeybinds() {
    }

    public static int registeredKeys() {
        return 0;
    }
}
