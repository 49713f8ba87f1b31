// Stand-in for Minecraft 1.20.1: a fixed-width font, 6 px a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public int m_92852_(Component text) { return m_92895_(text.getString()); }
    /**
     * Every character counts as 6 px here, unlike the game font's per-glyph widths.
     */
    public int m_92895_(String text) { return text.length() * CHAR_WIDTH; }
    public String m_92834_(String text, int width) { return text.substring(0, Math.max(0, Math.min(text.length(), width / CHAR_WIDTH))); }
}
