// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** The server end of a player's connection; it accepts messages until the player disconnects. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    public boolean m_6198_() {
        return connected;
    }
}
