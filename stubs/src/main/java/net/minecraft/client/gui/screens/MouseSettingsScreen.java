// Stand-in for Minecraft 1.20.1: the mouse settings screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class MouseSettingsScreen extends Screen {
    public MouseSettingsScreen() { super(Component.m_237115_("options.mouse_settings.title")); }
}
