// Stand-in for Minecraft 1.20.1: the first-start accessibility screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AccessibilityOnboardingScreen extends Screen {
    public AccessibilityOnboardingScreen() { super(Component.m_237115_("accessibility.onboarding.screen.title")); }
}
