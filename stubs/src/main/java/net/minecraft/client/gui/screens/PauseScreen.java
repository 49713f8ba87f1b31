// Stand-in for Minecraft 1.20.1: the pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    /**
     * The flag is ignored, so the buttons always appear; the game adds none when it is false.
     */
    public PauseScreen(boolean showPauseMenu) { super(Component.m_237115_("menu.game")); }

    @Override protected void m_7856_() {
        int y = f_96544_ / 4 + 8;
        m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), b -> f_96541_.m_91152_(null)).m_252987_(f_96543_ / 2 - 102, y, 204, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.options"), b -> f_96541_.m_91152_(new OptionsScreen(this)))
                .m_252987_(f_96543_ / 2 - 102, y + 72, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToMenu"), b -> f_96541_.leaveWorld()).m_252987_(f_96543_ / 2 - 102, y + 96, 204, 20).m_253136_());
    }
}
