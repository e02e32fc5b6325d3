/*
 * Carries an empty client-to-server request for the sender's loot statistics. encode writes
 * nothing and decode builds a fresh instance, so the packet is only a signal. On the server,
 * handle finds the sending player and passes them to LootStats.sendSnapshot.
 */
package com.brivabex.structurelootchests;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端: 请求本人的统计快照 (无负载)。
 * 服务端收到后单播回传 StatsSyncPacket。
 */
public class StatsRequestPacket {

    public StatsRequestPacket() {
    }

    public static void encode(StatsRequestPacket p, FriendlyByteBuf buf) {
    }

    public static StatsRequestPacket decode(FriendlyByteBuf buf) {
        return new StatsRequestPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork runs the lookup on the main game thread, not the network thread that
        // delivered the packet.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                LootStats.sendSnapshot(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
