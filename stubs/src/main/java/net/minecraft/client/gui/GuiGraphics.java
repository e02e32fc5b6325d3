// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Recording renderer: every draw call adds one readable line to {@link #drawn}, with positions
 * mapped through the current pose (translate + scale) to screen pixels.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int ax = pose.screenX(x1), ay = pose.screenY(y1), bx = pose.screenX(x2), by = pose.screenY(y2);
        drawn.add("fill " + Math.min(ax, bx) + "," + Math.min(ay, by) + " "
                + Math.max(ax, bx) + "," + Math.max(ay, by) + " " + hex(argb));
    }

    /** blitNineSliced(texture, x, y, width, height, borderX, borderY, srcWidth, srcHeight, u, v) */
    public void m_280027_(ResourceLocation texture, int x, int y, int width, int height,
            int borderX, int borderY, int srcWidth, int srcHeight, int u, int v) {
        drawn.add("nineSliced " + pose.screenX(x) + "," + pose.screenY(y) + " "
                + Math.round(width * pose.scaleX()) + "x" + Math.round(height * pose.scaleY()) + " "
                + texture + " border " + borderX + "," + borderY + " src " + srcWidth + "x" + srcHeight
                + " uv " + u + "," + v);
    }

    /** drawString(font, String, ...): returns the x just after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        drawn.add("text " + pose.screenX(x) + "," + pose.screenY(y) + " " + hex(color) + " \"" + text + "\""
                + (shadow ? " shadow" : "") + scaleNote());
        // The result is x plus the width even with a shadow, while the real call adds one pixel
        // for the shadow.
        return x + font.m_92895_(text);
    }

    /** drawString(font, Component, ...) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text == null ? null : text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString: the text is centred on centerX (drawn with a shadow). */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text == null ? "" : text.getString();
        drawn.add("centered " + pose.screenX(centerX) + "," + pose.screenY(y) + " " + hex(color) + " \"" + s + "\""
                + scaleNote());
    }

    /** renderItem: empty stacks draw nothing. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        drawn.add("item " + pose.screenX(x) + "," + pose.screenY(y) + " " + stack + scaleNote());
    }

    /** renderItemDecorations (count and bars): empty stacks draw nothing. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        drawn.add("decorations " + pose.screenX(x) + "," + pose.screenY(y) + " " + stack + scaleNote());
    }

    /** enableScissor: clips following draws to the rectangle until disableScissor. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        // The rectangle is pushed as given, while the real stack intersects it with the enclosing
        // clip. Later draws are still recorded whatever the clip.
        scissors.push(new int[] {x1, y1, x2, y2});
        drawn.add("scissor " + x1 + "," + y1 + " " + x2 + "," + y2);
    }

    /** disableScissor: goes back to the enclosing clip, if any. */
    public void m_280618_() {
        if (!scissors.isEmpty()) scissors.pop();
        int[] s = scissors.peek();
        drawn.add(s == null ? "scissor off" : "scissor " + s[0] + "," + s[1] + " " + s[2] + "," + s[3]);
    }

    private String scaleNote() {
        return pose.scaleX() == 1.0F && pose.scaleY() == 1.0F ? ""
                : pose.scaleX() == pose.scaleY() ? " scale " + pose.scaleX()
                : " scale " + pose.scaleX() + "," + pose.scaleY();
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }
}
