// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Single-line text field; the cursor always sits at the end of the text. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: a longer value is cut to fit. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changed(value.substring(0, maxLength));
    }

    /** setBordered */
    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    /** setTextColor */
    public void m_94202_(int color) { this.textColor = color; }

    /** setResponder: called with the new value on every edit. */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** getValue */
    public String m_94155_() { return value; }

    /** setValue */
    public void m_94144_(String text) {
        String t = text == null ? "" : text;
        changed(t.length() > maxLength ? t.substring(0, maxLength) : t);
    }

    private void changed(String newValue) {
        value = newValue;
        if (responder != null) responder.accept(value);
    }

    /**
     * There is no keyPressed here, so backspace, delete and the arrow keys do nothing, unlike in
     * the real box.
     */
    private boolean canEdit() {
        return f_93624_ && f_93623_ && m_93696_();
    }

    /** charTyped: appends an allowed character while focused. */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canEdit() || c < ' ' || c == 127 || c == '§') return false;
        if (value.length() < maxLength) changed(value + c);
        return true;
    }

    /** A click inside focuses the box. */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_93692_(true);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        int innerW = bordered ? f_93618_ - 8 : f_93618_;
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        }
        // The cursor is at the end, so the end of the text is what shows.
        int start = 0;
        while (start < value.length() && font.m_92895_(value.substring(start)) > innerW) start++;
        graphics.m_280056_(font, value.substring(start), bordered ? x + 4 : x,
                bordered ? y + (f_93619_ - 8) / 2 : y, textColor, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.add((m_6035_() == null ? "" : m_6035_().getString()) + ": " + value);
    }
}
