/*
 * Dialog that edits a width and a height and sends them to the server as C2SSetLimits. open() is
 * the only way to build it; the private constructor keeps the starting values, m_7856_ lays out
 * two digit-only fields and accept and cancel buttons inside a fixed centred box, and save clamps
 * each value before sending and closing. m_88315_ paints the panel, labels and field frames before
 * the widgets.
 */
package com.gartalia.craftbrowser.panel.client;

import com.gartalia.craftbrowser.panel.ScreenNetwork;
import com.gartalia.craftbrowser.ui.Theme;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen dimension editor (width x height in blocks). Confirming sends
 * C2SSetLimits to the server.
 *
 * Same flat style as {@link ScreenUrlScreen}.
 */
public class ScreenConfigScreen extends Screen {

    /**
     * Upper clamp for each value, also passed to the field labels; the lower bound of 1 comes from
     * parse.
     */
    private static final int MAX_W = 48, MAX_H = 32;
    private static final int BOX_W = 300, BOX_H = 132;

    /**
     * Values the fields are filled with; each run of m_7856_ rebuilds the fields from these.
     */
    private final int initialW, initialH;

    private EditBox widthBox, heightBox;
    private int boxX, boxY;

    private ScreenConfigScreen(int curW, int curH) {
        super(Component.m_237115_("gui.craftbrowser.config_title"));
        this.initialW = curW;
        this.initialH = curH;
    }

    public static void open(int curW, int curH) {
        Minecraft.m_91087_().m_91152_(new ScreenConfigScreen(curW, curH));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the box; on a 480x270 GUI, boxX = (480 - 300) / 2 = 90 and boxY = (270 - 132) /
        // 2 = 69.
        boxX = (this.f_96543_ - BOX_W) / 2;
        boxY = (this.f_96544_ - BOX_H) / 2;

        widthBox = numberBox(boxX + 180, boxY + 34, initialW);
        heightBox = numberBox(boxX + 180, boxY + 62, initialH);
        m_142416_(widthBox);
        m_142416_(heightBox);
        // The width field starts with focus.
        m_7522_(widthBox);

        // Buttons sit 26 px above the box's bottom edge, one 16 px in from the left and the other
        // ending 16 px from the right.
        int by = boxY + BOX_H - 26;
        m_142416_(new Flat(boxX + 16, by, 130, 18,
                Component.m_237115_("gui.craftbrowser.panel.accept"),
                Theme.ACCENT_DK, this::save));
        m_142416_(new Flat(boxX + BOX_W - 146, by, 130, 18,
                Component.m_237115_("gui.craftbrowser.panel.cancel"),
                Theme.LINE, this::m_7379_));
    }

    private EditBox numberBox(int x, int rowY, int value) {
        // The field is placed 4 px below rowY so its text sits inside the 16 px frame drawn at
        // rowY by drawField.
        EditBox box = new EditBox(this.f_96547_, x, rowY + 4, 100, 12, Component.m_237113_("n"));
        box.m_94182_(false);
        box.m_94199_(3);
        box.m_94202_(Theme.TEXT);
        // Only allow digits so the parser never sees garbage.
        box.m_94153_(s -> s.isEmpty() || s.matches("\\d{1,3}"));
        box.m_94144_(Integer.toString(value));
        return box;
    }

    /**
     * Empty text, the one case the filter lets through that cannot parse, falls back to 1;
     * otherwise the value is clamped to [1, max], so "0" gives 1 and "60" for width gives 48.
     */
    private int parse(EditBox box, int max) {
        try {
            int v = Integer.parseInt(box.m_94155_().trim());
            return Math.max(1, Math.min(max, v));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Width and height are clamped on their own, then sent, then the screen closes through
     * m_7379_, the same call Cancel uses.
     */
    private void save() {
        int w = parse(widthBox, MAX_W);
        int h = parse(heightBox, MAX_H);
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetLimits(w, h));
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        // Order matters: background, box fill and outline, title, labels, field frames and hint
        // first, then super so widgets draw on top of the panel.
        g.m_280509_(boxX, boxY, boxX + BOX_W, boxY + BOX_H, Theme.BAR);
        g.m_280637_(boxX, boxY, BOX_W, BOX_H, Theme.LINE);

        g.m_280430_(this.f_96547_, this.f_96539_, boxX + 16, boxY + 12, Theme.ACCENT);

        drawField(g, Component.m_237110_("gui.craftbrowser.config_width", MAX_W), widthBox, boxY + 34);
        drawField(g, Component.m_237110_("gui.craftbrowser.config_height", MAX_H), heightBox, boxY + 62);

        g.m_280430_(this.f_96547_,
                Component.m_237115_("gui.craftbrowser.config_hint")
                        .m_130940_(ChatFormatting.GRAY),
                boxX + 16, boxY + 88, Theme.MUTED);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void drawField(GuiGraphics g, Component label, EditBox box, int y) {
        g.m_280430_(this.f_96547_, label, boxX + 16, y + 3, Theme.TEXT);
        // The frame starts 4 px left of the field and spans 108 px (the 100 px field plus 4 on
        // each side); its border uses ACCENT_DK while m_93696_ is true for the box.
        g.m_280509_(box.m_252754_() - 4, y, box.m_252754_() + 104, y + 16, Theme.PANEL);
        g.m_280637_(box.m_252754_() - 4, y, 108, 16,
                box.m_93696_() ? Theme.ACCENT_DK : Theme.LINE);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Flat accent-border button, consistent with the rest of the UI. */
    private static class Flat extends AbstractButton {
        private final int accent;
        private final Runnable action;

        Flat(int x, int y, int w, int h, Component label, int accent, Runnable action) {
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
            g.m_280430_(font, this.m_6035_(), this.m_252754_() + (this.f_93618_ - tw) / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, Theme.TEXT);
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }
}
