// Stand-in for Minecraft 1.20.1: the video settings screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    /**
     * Takes no parent screen or options and adds no widgets, unlike Minecraft's.
     */
    public VideoSettingsScreen() { super(Component.m_237115_("options.videoTitle")); }
}
