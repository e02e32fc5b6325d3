// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public AbstractContainerMenu f_36096_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        f_36096_ = menu;
        // Instead of sending the open-screen packet to the client as the game does, this prints
        // the title, menu and non-empty chest slots to standard output.
        System.out.println("[menu] \"" + provider.m_5446_().getString() + "\" " + menu.m_6772_() + " #" + menu.f_38840_);
        if (menu instanceof ChestMenu chest)
            for (int slot = 0; slot < chest.m_39261_().m_6643_(); slot++)
                if (!chest.m_39261_().m_8020_(slot).m_41619_())
                    System.out.println("[menu]   slot " + slot + ": " + chest.m_39261_().m_8020_(slot));
        return OptionalInt.of(menu.f_38840_);
    }
}
