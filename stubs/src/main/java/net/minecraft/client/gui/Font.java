// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Fixed-width font: every character is 6 px wide; a formatting code (§ plus one char) takes none. */
public class Font {
    /**
     * Every character counts 6 px here, while the real font uses a width for each glyph.
     */
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    /** width(Component) */
    public int m_92852_(Component text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    /** width(String) */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) { i++; continue; }
            width += CHAR_WIDTH;
        }
        return width;
    }

    /** plainSubstrByWidth: the longest prefix that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        if (text == null) return "";
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) { i++; continue; }
            if (width + CHAR_WIDTH > maxWidth) return text.substring(0, i);
            width += CHAR_WIDTH;
        }
        return text;
    }
}
