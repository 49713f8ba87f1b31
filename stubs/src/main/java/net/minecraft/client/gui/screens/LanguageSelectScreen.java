// Stand-in for Minecraft 1.20.1: the language screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    public LanguageSelectScreen() { super(Component.m_237115_("options.language")); }
}
