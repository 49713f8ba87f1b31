// Stand-in for Minecraft 1.20.1: a literal or translated text with style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    /** This component's own text, without siblings. */
    public String ownText() {
        if (literal != null) return literal;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        return Language.translate(key, shown);
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public <T> Optional<T> m_7451_(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.m_131146_(parent);
        Optional<T> found = consumer.m_7164_(merged, ownText());
        for (Component c : siblings) if (found.isEmpty()) found = c.m_7451_(consumer, merged);
        return found;
    }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130948_(Style s) { style = s; return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    /**
     * Every ChatFormatting becomes the color here; Minecraft's withStyle applies it as a format,
     * so BOLD or UNDERLINE set their flags instead.
     */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }

    /**
     * Plain text here; Minecraft's toString shows the contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
}
