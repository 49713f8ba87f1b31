package com.gartalia.craftbrowser.panel.client;

import com.gartalia.craftbrowser.panel.ScreenNetwork;
import com.gartalia.craftbrowser.ui.Theme;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Injects a slim "Screens" button at the top-left of the pause menu. Only
 * players with permission level 2+ get it.
 *
 * <p>The x position is the next free slot on the row at {@link #BTN_Y},
 * found by scanning the screen's existing widgets: widgets within the top
 * strip (above {@link #TOP_STRIP_Y}) that overlap our row are candidates,
 * and the rightmost one defines the starting x for our button. Without
 * any, the button sits at {@link #LEFT_X0}.
 *
 * <p>Priority LOWEST so other listeners have added their widgets first.
 */
@Mod.EventBusSubscriber(modid = "craftbrowser", value = Dist.CLIENT)
public final class ScreensMenu {

    /**
     * y-coordinate bounding the top strip. Widgets that start at or below
     * this cutoff and extend past it are ignored when computing our x
     * position.
     */
    private static final int TOP_STRIP_Y = 30;

    /** Horizontal gap between our button and the rightmost widget on the row. */
    private static final int MARGIN_X = 4;

    private static final int BTN_W = 74;
    private static final int BTN_H = 16;

    /** Y row of our button. */
    private static final int BTN_Y = 6;

    /** X anchor used when no eligible widget sits on the row. */
    private static final int LEFT_X0 = 6;

    private ScreensMenu() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof PauseScreen)) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Permission level 2 or higher, as reported on the client.
        if (!mc.f_91074_.m_20310_(2)) return;

        // Sees only widgets added before this listener, hence the LOWEST priority.
        int x = computeNextFreeX(event.getListenersList());
        event.addListener(new ScreensButton(x, BTN_Y, BTN_W, BTN_H));
    }

    /**
     * Returns the x coordinate of the next free slot on the row
     * {@code [BTN_Y, BTN_Y + BTN_H]}, given the widgets already placed
     * on the pause screen. Falls back to {@link #LEFT_X0} when no
     * eligible widget is present.
     */
    private static int computeNextFreeX(List<? extends GuiEventListener> listeners) {
        // -1 means no eligible widget. Any real right edge of 0 or more replaces it.
        int rightmost = -1;
        int myTop = BTN_Y;
        int myBottom = BTN_Y + BTN_H;
        for (GuiEventListener l : listeners) {
            if (!(l instanceof AbstractWidget w)) continue;
            int top = w.m_252907_();
            // Row overlap is strict: a widget ending exactly at y 6 or starting at y 22 does not
            // count.
            int bottom = top + w.m_93694_();
            // Skip widgets outside the top strip.
            if (top >= TOP_STRIP_Y && bottom > TOP_STRIP_Y) continue;
            // Skip widgets below our row.
            if (top >= myBottom) continue;
            // Skip widgets above our row.
            if (bottom <= myTop) continue;
            // The right edge is x plus width, e.g. a widget at x 6, 20 wide, ends at 26, so our
            // button goes at 30.
            int right = w.m_252754_() + w.m_5711_();
            if (right > rightmost) rightmost = right;
        }
        return rightmost < 0 ? LEFT_X0 : rightmost + MARGIN_X;
    }

    private static class ScreensButton extends AbstractButton {
        ScreensButton(int x, int y, int w, int h) {
            super(x, y, w, h, Component.m_237115_("gui.craftbrowser.screens_button"));
            this.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.craftbrowser.screens_button.tooltip")));
        }

        /**
         * The click only sends the request and opens no screen itself.
         */
        @Override
        public void m_5691_() {
            // Ask the server for the current limits.
            ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SRequestLimits());
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    this.m_198029_() ? Theme.HOVER : Theme.BAR);
            g.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_,
                    this.m_198029_() ? Theme.ACCENT : Theme.LINE);

            // Small icon at the left edge.
            int iconY = this.m_252907_() + (this.f_93619_ - 8) / 2;
            // Draws the full 12x12 texture scaled down to 8x8.
            g.m_280411_(Theme.icon("pip"), this.m_252754_() + 3, iconY, 8, 8, 0.0F, 0.0F, 12, 12, 12, 12);

            Font font = Minecraft.m_91087_().f_91062_;
            String label = this.m_6035_().getString();
            // x + 15 clears the 3-px inset plus the 8-px icon with a 4-px gap. The label is drawn
            // without shadow.
            g.m_280056_(font, label, this.m_252754_() + 15, this.m_252907_() + (this.f_93619_ - 8) / 2,
                    Theme.TEXT, false);
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }
}
