/*
 * Carries a rare-loot notice from server to client as a structure, one item stack and a rare
 * count. encode writes the three values and decode reads them back in the same order. handle
 * queues work that runs the client handler SLCPacketHandlers.onRareLoot only on the client.
 */
package com.brivabex.structurelootchests;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RareLootToastPacket {
    
    private final StructureLoot structure;
    private final ItemStack stack;
    private final int rareCount;

    public RareLootToastPacket(StructureLoot structure, ItemStack stack, int rareCount) {
        this.structure = structure;
        // The public constructor copies the stack, so changes made to the server's stack after the
        // packet is built do not reach the client.
        this.stack = stack.m_41777_();
        this.rareCount = rareCount;
    }

    // 私有构造器，供 decode 使用
    private RareLootToastPacket(StructureLoot structure, ItemStack stack, int rareCount, boolean dummyForDecode) {
        this.structure = structure;
        this.stack = stack;
        this.rareCount = rareCount;
    }

    public static void encode(RareLootToastPacket msg, FriendlyByteBuf buf) {
        // Sends the enum ordinal, so StructureLoot must list its constants in the same order on
        // both sides for decode to pick the same value.
        buf.m_130130_(msg.structure.ordinal());
        buf.m_130055_(msg.stack);
        buf.m_130130_(msg.rareCount);
    }

    public static RareLootToastPacket decode(FriendlyByteBuf buf) {
        StructureLoot structure = StructureLoot.values()[buf.m_130242_()];
        ItemStack stack = buf.m_130267_();
        int rareCount = buf.m_130242_();
        
        return new RareLootToastPacket(structure, stack, rareCount, true);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // 仅客户端执行
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                SLCPacketHandlers.onRareLoot(structure, stack, rareCount);
            });
        });
        // Marks the packet handled straight after queueing, before the queued work runs.
        context.setPacketHandled(true);
    }
}
