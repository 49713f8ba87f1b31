// Stand-in for Minecraft 1.20.1: an immutable text style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * No equals here, so two styles match only as the same object; Minecraft's Style compares by
 * value.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    private final ChatFormatting color;
    private final Boolean underlined;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Boolean underlined, ClickEvent clickEvent) {
        this.color = color; this.underlined = underlined; this.clickEvent = clickEvent;
    }

    public Style m_131140_(ChatFormatting c) { return new Style(c, underlined, clickEvent); }
    public Style m_131162_(Boolean u) { return new Style(color, u, clickEvent); }
    public Style m_131142_(ClickEvent e) { return new Style(color, underlined, e); }
    public ClickEvent m_131182_() { return clickEvent; }
    public ChatFormatting getColor() { return color; }
    public boolean isUnderlined() { return Boolean.TRUE.equals(underlined); }

    /** This style with what it leaves unset taken from the parent's. */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, underlined != null ? underlined : parent.underlined,
                clickEvent != null ? clickEvent : parent.clickEvent);
    }
}
