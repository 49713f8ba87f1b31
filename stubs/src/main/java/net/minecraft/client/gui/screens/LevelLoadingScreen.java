// Stand-in for Minecraft 1.20.1: the world loading screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() { super(Component.m_237115_("narrator.loading")); }
}
