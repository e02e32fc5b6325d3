/*
 * Creates the mod's single SimpleChannel and registers its five message types, each with its
 * encoder, decoder and handler. A connection is accepted only when the other side reports the same
 * protocol string.
 */
package com.brivabex.structurelootchests;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 简单网络通道 —— 两端协议版本字符串必须一致才接受连接。
 */
public final class SLCPackets {

    private static final String PROTOCOL_VERSION = "1";

    public static final ResourceLocation CHANNEL_ID =
            new ResourceLocation("structurelootchests", "main");

    /**
     * Both client and server predicates test equality with PROTOCOL_VERSION, so changing it makes
     * old and new installs refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            CHANNEL_ID,
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    public static void register(IEventBus modBus) {
        // Discriminators come from registration order, 0 through 4. Both sides must register in
        // the same order, so new packets belong at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, StatsSyncPacket.class,
                StatsSyncPacket::encode, StatsSyncPacket::decode, StatsSyncPacket::handle);
        CHANNEL.registerMessage(id++, StatsRequestPacket.class,
                StatsRequestPacket::encode, StatsRequestPacket::decode, StatsRequestPacket::handle);
        CHANNEL.registerMessage(id++, HeldChestPacket.class,
                HeldChestPacket::encode, HeldChestPacket::decode, HeldChestPacket::handle);
        CHANNEL.registerMessage(id++, HeldChestSyncPacket.class,
                HeldChestSyncPacket::encode, HeldChestSyncPacket::decode, HeldChestSyncPacket::handle);
        CHANNEL.registerMessage(id++, RareLootToastPacket.class,
                RareLootToastPacket::encode, RareLootToastPacket::decode, RareLootToastPacket::handle);
    }

    private SLCPackets() { }
}
