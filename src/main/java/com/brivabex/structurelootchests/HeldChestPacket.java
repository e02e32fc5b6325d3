/*
 * Client-to-server message carrying the held chest's ordinal. encode and decode shift it by one so
 * the written value is non-negative. On the server thread, handle echoes the ordinal unchanged,
 * with no range check, to the sender alone as a HeldChestSyncPacket tagged with the sender's UUID.
 */
package com.brivabex.structurelootchests;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * 客户端 -> 服务端: 上报本人当前手持的战利品宝箱 (-1 = 未持有)。
 * 服务端收到后单播回传给本人 HeldChestSyncPacket。
 */
public class HeldChestPacket {

    private final int ordinal; // -1 = 未持有

    public HeldChestPacket(StructureLoot loot) {
        this.ordinal = loot == null ? -1 : loot.ordinal();
    }

    /**
     * Used by decode to rebuild the packet from the raw ordinal, not from a StructureLoot.
     */
    private HeldChestPacket(int ordinal) {
        this.ordinal = ordinal;
    }

    public static void encode(HeldChestPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.ordinal + 1); // +1 映射到非负区间 (-1 未持有 -> 0)
    }

    public static HeldChestPacket decode(FriendlyByteBuf buf) {
        return new HeldChestPacket(buf.m_130242_() - 1);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A null sender means no player is attached, and then nothing is echoed.
            if (sender != null) {
                SLCPackets.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                        new HeldChestSyncPacket(sender.m_20148_(), ordinal));
            }
        });
        context.setPacketHandled(true);
    }
}
