// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

/** The client end of the in-process connection to the integrated server: the player it plays as there. */
public class ClientPacketListener {
    public final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }
}
