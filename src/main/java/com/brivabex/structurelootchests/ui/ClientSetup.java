/*
 * Registers the rare-loot toast overlay and the loot HUD overlay, both drawn above all other
 * overlays, on the client mod bus.
 */
package com.brivabex.structurelootchests.ui;

import com.brivabex.structurelootchests.ui.overlay.LootHudOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "structurelootchests", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("loot_toast", new LootToastOverlay());
        event.registerAboveAll("loot_hud", new LootHudOverlay());
    }
}
