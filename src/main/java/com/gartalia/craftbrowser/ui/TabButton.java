/*
 * A tab widget split horizontally: clicks in the rightmost 16 pixels run the close callback and
 * clicks elsewhere run the select callback. Drawing picks a background from the active, incognito
 * and m_274382_() state and adds a 2-pixel bottom line for the active tab. It then draws an
 * optional incognito icon, a title trimmed short of the close zone and the close icon. The close
 * icon is highlighted only while the pointer is inside the widget and over that zone.
 */
package com.gartalia.craftbrowser.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Pestaña con dos zonas clicables: el cuerpo selecciona la pestaña y la X de la
 * derecha la cierra.
 */
public class TabButton extends AbstractWidget {

    private static final int CLOSE_ZONE = 16; // ancho de la zona de la X

    private final String title;
    private final boolean active;
    private final boolean incognito;
    private final Runnable onSelect;
    private final Runnable onCloseTab;

    public TabButton(int x, int y, int w, int h, String title, boolean active, boolean incognito,
                     Runnable onSelect, Runnable onCloseTab) {
        super(x, y, w, h, Component.m_237113_(title));
        this.title = title;
        this.active = active;
        this.incognito = incognito;
        this.onSelect = onSelect;
        this.onCloseTab = onCloseTab;
    }

    private boolean overClose(double mx) {
        // Only x is tested: with x=100 and width 120 the close zone is mx ≥ 204.
        return mx >= this.m_252754_() + this.f_93618_ - CLOSE_ZONE;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Each click runs exactly one of the two callbacks, chosen by x alone.
        if (overClose(mouseX)) {
            onCloseTab.run();
        } else {
            onSelect.run();
        }
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;

        int bg = incognito
                ? (active ? Theme.INCOG_BG : (this.m_274382_() ? Theme.INCOG_BG : Theme.INCOG_DIM))
                : (active ? Theme.HOVER : (this.m_274382_() ? Theme.BAR : Theme.PANEL));
        g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bg);

        if (active) {
            // línea inferior: el acento, o el tinte incognito
            g.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2,
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    incognito ? Theme.INCOG : Theme.ACCENT);
        }

        // título (recortado para no invadir la zona de la X)
        int textX = this.m_252754_() + 6;
        // ícono incognito delante del título en las pestañas incognito
        if (incognito) {
            g.m_280411_(Theme.icon("incognito"), textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 8, 8, 0f, 0f, 12, 12, 12, 12);
            // Moves the title past the 8-pixel icon plus a 3-pixel gap.
            textX += 11;
        }
        // The title's width ends 2 pixels before the close zone: with x=0 and width 120, a normal
        // tab gets 120-16-2-6 = 96 pixels, and an incognito tab, whose textX is 17, gets 85.
        String shown = font.m_92834_(title, (this.m_252754_() + this.f_93618_ - CLOSE_ZONE - 2) - textX);
        g.m_280056_(font, shown, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, active ? Theme.TEXT : Theme.MUTED, false);

        // iconito de cerrar a la derecha, remarcado al hoverear esa zona
        boolean closeHover = this.m_274382_() && overClose(mouseX);
        // The 8-pixel close icon sits 4 pixels into the 16-pixel zone, vertically centered like
        // the title.
        int cx = this.m_252754_() + this.f_93618_ - CLOSE_ZONE + 4;
        int cy = this.m_252907_() + (this.f_93619_ - 8) / 2;
        // closeHover also requires m_274382_(), because overClose tests only x and would match a
        // pointer above or below the tab; the highlight spans cx-2 to cx+10, a 12-pixel square
        // around the icon.
        if (closeHover) {
            g.m_280509_(cx - 2, cy - 2, cx + 10, cy + 10, Theme.DANGER);
        }
        g.m_280411_(Theme.icon("close"), cx, cy, 8, 8, 0f, 0f, 12, 12, 12, 12);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        // Narration reports only the title, not whether the tab is active or incognito.
        output.m_169146_(NarratedElementType.TITLE, Component.m_237113_(title));
    }
}
