/*
 * Routes incoming packet data to client-only code. Each method wraps its call in a DistExecutor
 * supplier, so on a dedicated server it does nothing and the client classes it names are never
 * loaded.
 */
package com.brivabex.structurelootchests;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * 客户端侧包处理器，集中在此类里，并通过 {@link DistExecutor#unsafeRunWhenOn} 限定为
 * 仅在 {@link Dist#CLIENT} 时访问客户端类，使专用服务器不会加载客户端类。
 */
public final class SLCPacketHandlers {

    private SLCPacketHandlers() {}

    /** 统计同步包送达客户端时交给客户端缓存。 */
    public static void acceptStats(StatsSyncPacket packet) {
        // The outer lambda is evaluated only on the client, and only then is the inner runnable
        // referring to ClientLootStats created.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientLootStats.accept(packet));
    }

    public static void onRareLoot(StructureLoot structure, ItemStack stack, int rareCount) {
        // Structure, stack and rareCount are forwarded unchanged to RareLootToast.push.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RareLootToast.push(structure, stack, rareCount));
    }

    /** 把玩家手持宝箱的序号分发到客户端状态。 */
    public static void acceptHeld(UUID player, int ordinal) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.acceptHeld(player, ordinal));
    }
}
