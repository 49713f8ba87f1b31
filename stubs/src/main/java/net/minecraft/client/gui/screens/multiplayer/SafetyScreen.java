// Stand-in for Minecraft 1.20.1: the multiplayer warning screen.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SafetyScreen extends Screen {
    /**
     * Takes no previous screen and adds no widgets, unlike Minecraft's.
     */
    public SafetyScreen() { super(Component.m_237115_("multiplayerWarning.header")); }
}
