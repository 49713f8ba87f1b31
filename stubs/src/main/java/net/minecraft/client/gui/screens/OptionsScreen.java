// Stand-in for Minecraft 1.20.1: the options screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    public OptionsScreen(Screen lastScreen) { super(Component.m_237115_("options.title")); this.lastScreen = lastScreen; }

    @Override protected void m_7856_() {
        // Only the Done button is added here; the game's options screen has many more.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 100, f_96544_ - 27, 200, 20).m_253136_());
    }

    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
