// Stand-in for Minecraft 1.20.1: the chat screen, typing into its focused input.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;

    public ChatScreen(String initial) { super(Component.m_237115_("chat_screen.title")); this.initial = initial; }

    /**
     * Sets up only the input box; the game's chat screen also adds command suggestions.
     */
    @Override protected void m_7856_() {
        EditBox input = new EditBox(f_96547_, 4, f_96544_ - 12, f_96543_ - 4, 12, Component.m_237115_("chat.editBox"));
        input.m_94199_(256);
        input.m_94144_(initial);
        m_142416_(input);
        m_7522_(input);
    }
}
