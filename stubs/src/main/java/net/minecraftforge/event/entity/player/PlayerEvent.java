// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceLocation from;
        private final ResourceLocation to;

        public PlayerChangedDimensionEvent(Player player, ResourceLocation from, ResourceLocation to) {
            super(player);
            this.from = from;
            this.to = to;
        }

        /**
         * Forge's event gives both dimensions as ResourceKey<Level>; this stub gives them as
         * ResourceLocation.
         */
        public ResourceLocation getFrom() {
            return from;
        }

        public ResourceLocation getTo() {
            return to;
        }
    }
}
