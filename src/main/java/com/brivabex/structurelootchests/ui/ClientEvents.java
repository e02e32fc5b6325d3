/*
 * Client-side Forge event handlers that tie player actions and the connection lifecycle to the
 * mod's client state. A right-click with a loot chest item focuses that item's structure and
 * writes a debug line. The end of each client tick updates the held-item report, clears stats and
 * toasts every 20 ticks while no local player exists, and saves changed config every 40 ticks.
 * Joining asks the server for stats, and leaving clears stats, toasts and focus. Both tick
 * counters are static, so they carry over between worlds.
 */
package com.brivabex.structurelootchests.ui;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.ClientLootStats;
import com.brivabex.structurelootchests.ClientState;
import com.brivabex.structurelootchests.LootChestItem;
import com.brivabex.structurelootchests.RareLootToast;
import com.brivabex.structurelootchests.SLCPackets;
import com.brivabex.structurelootchests.StatsRequestPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "structurelootchests", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientEvents {
    /**
     * Ticks since the last config-save check; reset to 0 when it reaches 40.
     */
    private static int saveTicker;
    /**
     * Ticks since the last cleanup check; reset to 0 when it reaches 20, independent of
     * saveTicker.
     */
    private static int cleanupTicker;

    private ClientEvents() {
    }

    /**
     * Lowest priority means this runs after subscribers of higher priority, so its reset of
     * cancellation overrides theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // Only loot chest items are handled; any other item leaves the event untouched.
        if (stack.m_41720_() instanceof LootChestItem item) {
            ClientState.focus(item.getStructure());
            // Flush the trigger event together with the state it generates.
            HudDebugLog.flushStatus();
            HudDebugLog.log("rightClick " + item.getStructure().getId()
                    + " statsTotals=" + ClientLootStats.totals());
            // Let the interaction pass through uncancelled.
            event.setCanceled(false);
            event.setCancellationResult(InteractionResult.PASS);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases; returning early makes the work below run
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientState.tickHeldReport(minecraft);
        if (++cleanupTicker >= 20) {
            cleanupTicker = 0;
            // Stale stats and toasts are dropped only while there is no local player; with a
            // player present nothing is cleared here.
            if (minecraft.f_91074_ == null) {
                ClientLootStats.clear();
                RareLootToast.reset();
            }
        }
        // Save pending config edits every 40 ticks.
        if (++saveTicker >= 40) {
            saveTicker = 0;
            if (ClientConfig.needsSave()) {
                ClientConfig.save();
            }
        }
    }

    /** Request stats from the server when the player joins. */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // The "login" tag is logged once per run of the client, so later rejoins still send the
        // request but add no log line.
        HudDebugLog.once("login", "client joined; requesting stats");
        SLCPackets.CHANNEL.sendToServer(new StatsRequestPacket());
    }

    /** Reset live client state on logout. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientLootStats.clear();
        RareLootToast.reset();
        ClientState.focus(null);
    }
}
