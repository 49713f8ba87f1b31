// Stand-in for Minecraft 1.20.1: the death screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    /**
     * Ignores both arguments, which the game uses for the message and a hardcore title.
     */
    public DeathScreen(Component causeOfDeath, boolean hardcore) { super(Component.m_237115_("deathScreen.title")); }

    @Override public boolean m_6913_() { return false; }
}
