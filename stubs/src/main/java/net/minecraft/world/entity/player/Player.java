// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    /** Chat and action-bar lines shown to this player, and the stacks dropped at its feet. */
    public final List<String> messages = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();
    public int permissionLevel;

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /**
     * This stub only records and prints the dropped stack, while the game's player spawns it as an
     * item entity in the world.
     */
    public void m_36176_(ItemStack stack, boolean randomly) {
        dropped.add(stack);
        System.out.println("[drop] " + stack);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /**
     * Always 0 here, whereas the game returns the player's luck attribute.
     */
    public float m_36336_() {
        return 0.0F;
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }
}
