// Stand-in for Minecraft 1.20.1: a GUI screen with its widgets, focus and ESC.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Only Init.Post is posted here; Forge first posts a cancelable Init.Pre, and skips building
 * widgets when it is cancelled.
 */
public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    protected Screen(Component title) { f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }
    @Override public List<GuiEventListener> m_6702_() { return children; }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Forge's Init event adds a listener this way. */
    public void addEventWidget(GuiEventListener l) {
        if (l instanceof Renderable r) renderables.add(r);
        children.add(l);
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    /** Sizes the screen, builds its widgets, then posts ScreenEvent.Init.Post. */
    public final void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children));
    }

    protected void m_7856_() {}

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
        for (Renderable r : renderables)
            if (r instanceof AbstractWidget w && w.m_274382_() && w.tooltip() != null)
                g.m_280430_(f_96547_, w.tooltip().message, mouseX + 12, mouseY - 12, 0xFFFFFFFF);
    }

    /**
     * Always one flat fill here; Minecraft draws a gradient over a level, or else a dirt
     * background.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // No Tab or arrow-key focus moves follow here, unlike Minecraft's Screen.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_6913_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_86600_() {}
    public void m_7861_() {}
    public boolean m_7043_() { return true; }

    /** Ctrl held during the input event being handled. */
    public static boolean m_96637_() { return Minecraft.m_91087_().ctrlDown; }

    /** A click on styled text: an OPEN_URL link goes to the platform. */
    public boolean handleComponentClicked(Style style) {
        ClickEvent click = style == null ? null : style.m_131182_();
        // Only OPEN_URL is handled here, and the link opens at once; Minecraft also handles
        // commands, suggestions and copying, and may confirm links first.
        if (click == null || click.m_130622_() != ClickEvent.Action.OPEN_URL) return false;
        Util.m_137581_().m_137646_(click.m_130623_());
        return true;
    }
}
