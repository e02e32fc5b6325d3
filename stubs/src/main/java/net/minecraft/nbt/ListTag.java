// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Accepts elements of mixed types; Minecraft's ListTag throws on one of another type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
}
