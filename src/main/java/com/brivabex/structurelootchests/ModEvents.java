/*
 * Pushes a player's loot statistics snapshot to their client again after they change dimension,
 * using LootStats.sendSnapshot.
 */
package com.brivabex.structurelootchests;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "structurelootchests", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModEvents {
    private ModEvents() {
    }

    /**
     * 玩家切换维度后重新推送他的统计。
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            LootStats.sendSnapshot(player);
    }

}
