/*
 * An icon-only square button: the constructor stores the icon texture location and the action, and
 * a click runs the action. Drawing fills the bounds with a color picked from hover and danger
 * state, outlines the button when hovered and not dangerous, and centers a 12-pixel icon.
 */
package com.gartalia.craftbrowser.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Botón cuadrado solo-ícono. El fondo se ilumina al hover.
 */
public class IconButton extends AbstractButton {

    private final ResourceLocation icon;
    private final Runnable action;
    private final boolean danger;

    public IconButton(int x, int y, int size, String iconName, Component tooltip, Runnable action) {
        this(x, y, size, iconName, tooltip, action, false);
    }

    public IconButton(int x, int y, int size, String iconName, Component tooltip, Runnable action, boolean danger) {
        // The size is used as both width and height, and the tooltip component serves as both the
        // widget's message and its hover tooltip.
        super(x, y, size, size, tooltip);
        this.icon = Theme.icon(iconName);
        this.action = action;
        this.danger = danger;
        this.m_257544_(Tooltip.m_257550_(tooltip));
    }

    @Override
    public void m_5691_() { action.run(); }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int bg = this.m_198029_() ? (danger ? Theme.DANGER : Theme.HOVER) : Theme.BAR;
        g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bg);
        if (this.m_198029_() && !danger) {
            // The outline call takes width and height, unlike the fill above, which takes both
            // corners.
            g.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, Theme.ACCENT_DK);
        }
        int iconSize = 12;
        // Centers the 12-pixel icon: a size of 20 gives an offset of (20-12)/2 = 4, and a size of
        // 21 also gives 4 because integer division rounds down.
        int ix = this.m_252754_() + (this.f_93618_ - iconSize) / 2;
        int iy = this.m_252907_() + (this.f_93619_ - iconSize) / 2;
        g.m_280163_(icon, ix, iy, 0, 0, iconSize, iconSize, iconSize, iconSize);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        this.m_168802_(output);
    }
}
