// Stand-in for Minecraft 1.20.1: the title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237115_("narrator.screen.title")); }

    @Override protected void m_7856_() {
        int y = f_96544_ / 4 + 48;
        // Singleplayer joins a world at once here; Minecraft opens its world selection screen
        // instead.
        m_142416_(Button.m_253074_(Component.m_237115_("menu.singleplayer"), b -> f_96541_.joinWorld()).m_252987_(f_96543_ / 2 - 100, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.options"), b -> f_96541_.m_91152_(new OptionsScreen(this)))
                .m_252987_(f_96543_ / 2 - 100, y + 84, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.quit"), b -> f_96541_.stop()).m_252987_(f_96543_ / 2 + 2, y + 84, 98, 20).m_253136_());
    }

    @Override public boolean m_6913_() { return false; }
}
