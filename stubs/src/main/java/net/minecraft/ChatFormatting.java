// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft;

/**
 * Only six colours exist here; the real enum also has the other colours and the styling and reset
 * codes.
 */
public enum ChatFormatting {
    DARK_GRAY, GRAY, GOLD, GREEN, RED, YELLOW
}
