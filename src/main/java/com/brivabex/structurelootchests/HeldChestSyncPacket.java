/*
 * Server-to-client echo of a player's held-chest ordinal. encode writes the UUID and then the
 * shifted ordinal, and decode must read them in that same order. handle queues the work and
 * forwards it to SLCPacketHandlers.acceptHeld only on the client side.
 */
package com.brivabex.structurelootchests;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** 服务端 -> 客户端: 回传 (本人) 手持战利品宝箱状态。 */
public class HeldChestSyncPacket {

    private final UUID player;
    private final int ordinal; // -1 = 未持有

    public HeldChestSyncPacket(UUID player, int ordinal) {
        this.player = player;
        this.ordinal = ordinal;
    }

    public static void encode(HeldChestSyncPacket p, FriendlyByteBuf buf) {
        buf.m_130077_(p.player);
        buf.m_130130_(p.ordinal + 1); // +1 映射到非负区间 (-1 未持有 -> 0)
    }

    public static HeldChestSyncPacket decode(FriendlyByteBuf buf) {
        return new HeldChestSyncPacket(buf.m_130259_(), buf.m_130242_() - 1);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps the client-only handler from running on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                SLCPacketHandlers.acceptHeld(player, ordinal)));
        context.setPacketHandled(true);
    }
}
