// Stand-in for Minecraft 1.20.1: text that can be walked part by part with each part's style.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Receives each part's text with its style, merged with its parents'; a value ends the walk. */
    interface StyledContentConsumer<T> {
        Optional<T> m_7164_(Style style, String text);
    }

    <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent);
}
