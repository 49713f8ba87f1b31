package com.gartalia.craftbrowser.panel.client;

import com.gartalia.craftbrowser.panel.ScreenNetwork;
import com.gartalia.craftbrowser.panel.block.WebScreenBlockEntity;
import com.gartalia.craftbrowser.ui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The URL editing GUI for a web screen: title, URL field and accept / cancel /
 * clear buttons, drawn in a flat dark style.
 */
public class ScreenUrlScreen extends Screen {

    private static final int BOX_W = 340, BOX_H = 92;

    /**
     * The server message targets this position, not the block entity object itself.
     */
    private final BlockPos pos;
    private final String current;

    private EditBox urlBox;
    private int boxX, boxY;

    private ScreenUrlScreen(BlockPos pos, String current) {
        super(Component.m_237115_("gui.craftbrowser.panel.edit_title"));
        this.pos = pos;
        this.current = current;
    }

    public static ScreenUrlScreen of(WebScreenBlockEntity be) {
        return new ScreenUrlScreen(be.m_58899_(), be.getUrl());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        boxX = (this.f_96543_ - BOX_W) / 2;
        boxY = (this.f_96544_ - BOX_H) / 2;

        urlBox = new EditBox(this.f_96547_, boxX + 16, boxY + 34, 308, 12, Component.m_237113_("URL"));
        urlBox.m_94182_(false);
        urlBox.m_94199_(512);
        urlBox.m_94202_(Theme.TEXT);
        urlBox.m_94144_(current == null || current.isBlank() ? "https://" : current);
        m_142416_(urlBox);
        m_7522_(urlBox);
        urlBox.m_93692_(true);
        urlBox.m_94201_();

        // Accept sits at the left, cancel 106 px to its right (100 px width plus a 6 px gap), and
        // clear is right-aligned 16 px in from the box edge.
        int by = boxY + BOX_H - 26;
        m_142416_(new FlatButton(boxX + 16, by, 100, 18,
                Component.m_237115_("gui.craftbrowser.panel.accept"),
                Theme.ACCENT_DK, this::accept));
        m_142416_(new FlatButton(boxX + 16 + 106, by, 100, 18,
                Component.m_237115_("gui.craftbrowser.panel.cancel"),
                Theme.LINE, this::m_7379_));
        m_142416_(new FlatButton(boxX + BOX_W - 100 - 16, by, 100, 18,
                Component.m_237115_("gui.craftbrowser.panel.clear"),
                Theme.DANGER, () -> {
            // Clearing sends an empty string rather than null.
            ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetUrl(pos, ""));
            m_7379_();
        }));
    }

    private void accept() {
        String url = urlBox.m_94155_().trim();
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetUrl(pos, url));
        m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or numpad Enter confirms.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // The check runs before super, so Enter confirms even while the text field has focus.
            accept();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        g.m_280509_(boxX, boxY, boxX + BOX_W, boxY + BOX_H, Theme.BAR);
        g.m_280637_(boxX, boxY, BOX_W, BOX_H, Theme.LINE);

        g.m_280430_(this.f_96547_, this.f_96539_, boxX + 16, boxY + 12, Theme.TEXT);

        // The field frame spans the box minus 12 px on each side and y 28 to 50, around the field
        // placed at y 34.
        g.m_280509_(boxX + 12, boxY + 28, boxX + BOX_W - 12, boxY + 50, Theme.PANEL);
        g.m_280637_(boxX + 12, boxY + 28, BOX_W - 24, 22,
                urlBox != null && urlBox.m_93696_() ? Theme.ACCENT_DK : Theme.LINE);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Flat accent-border button. */
    private static class FlatButton extends AbstractButton {
        private final int accent;
        private final Runnable action;

        FlatButton(int x, int y, int w, int h, Component label, int accent, Runnable action) {
            super(x, y, w, h, label);
            this.accent = accent;
            this.action = action;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    this.m_198029_() ? Theme.HOVER : Theme.PANEL);
            g.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_,
                    this.m_198029_() ? accent : Theme.LINE);
            Font font = Minecraft.m_91087_().f_91062_;
            int tw = font.m_92852_(this.m_6035_());
            g.m_280430_(font, this.m_6035_(),
                    this.m_252754_() + (this.f_93618_ - tw) / 2, this.m_252907_() + (this.f_93619_ - 8) / 2,
                    Theme.TEXT);
        }

        @Override
        protected void m_168797_(NarrationElementOutput out) {
            m_168802_(out);
        }
    }
}
