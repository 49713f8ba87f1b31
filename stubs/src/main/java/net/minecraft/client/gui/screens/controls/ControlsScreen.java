// Stand-in for Minecraft 1.20.1: the controls screen.
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    /**
     * Takes no parent screen or options and adds no widgets, unlike Minecraft's.
     */
    public ControlsScreen() { super(Component.m_237115_("controls.title")); }
}
