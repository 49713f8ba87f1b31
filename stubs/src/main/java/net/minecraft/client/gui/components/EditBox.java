// Stand-in for Minecraft 1.20.1: a one-line text field with cursor, selection, filter and max length.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos, highlightPos;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); this.font = font; }

    public String m_94155_() { return value; }
    /**
     * Both setters do nothing here, whereas the game's field uses the border flag and text colour
     * when drawing.
     */
    public void m_94182_(boolean bordered) {}
    public void m_94202_(int color) {}
    public void m_94153_(Predicate<String> f) { filter = f; }

    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) m_94144_(value.substring(0, max));
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
        m_94208_(cursorPos);
    }

    public void m_94196_(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }
    public void m_94208_(int pos) { highlightPos = Math.max(0, Math.min(value.length(), pos)); }
    public void m_94201_() { m_94196_(value.length()); }

    /** Replaces the selection with the text, within the max length and the filter. */
    public void m_94164_(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        String insert = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String next = value.substring(0, start) + insert + value.substring(end);
        if (!filter.test(next)) return;
        value = next;
        m_94196_(start + insert.length());
        m_94208_(cursorPos);
    }

    @Override public boolean m_5534_(char c, int modifiers) {
        // Only control codes and 127 are refused here; the game also refuses the section sign.
        if (!m_93696_() || c < 32 || c == 127) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_()) return false;
        // Copy, cut, paste, shift selection and word jumps are not handled here, unlike the game's
        // field.
        if (Screen.m_96637_() && keyCode == 65) { m_94201_(); m_94208_(0); return true; }
        switch (keyCode) {
            case 259 -> { if (cursorPos == highlightPos && cursorPos > 0) m_94208_(cursorPos - 1); m_94164_(""); }
            case 261 -> { if (cursorPos == highlightPos) m_94208_(cursorPos + 1); m_94164_(""); }
            case 262 -> { m_94196_(cursorPos + 1); m_94208_(cursorPos); }
            case 263 -> { m_94196_(cursorPos - 1); m_94208_(cursorPos); }
            case 268 -> { m_94196_(0); m_94208_(0); }
            case 269 -> { m_94201_(); m_94208_(cursorPos); }
            default -> { return false; }
        }
        return true;
    }

    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws only the raw text, with no border, cursor or selection.
        g.m_280056_(font, value, m_252754_(), m_252907_(), 0xFFE0E0E0, true);
    }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
