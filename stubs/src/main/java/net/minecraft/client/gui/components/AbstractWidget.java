// Stand-in for Minecraft 1.20.1: a rectangle on screen, hit-tested by its bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x, y;
    protected int f_93618_, f_93619_;
    private Component message;
    private Tooltip tooltip;
    protected boolean f_93622_;
    private boolean focused;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    public AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x; this.y = y; this.f_93618_ = w; this.f_93619_ = h; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component m) { message = m; }
    public Tooltip tooltip() { return tooltip; }
    public void m_257544_(Tooltip t) { tooltip = t; }
    public boolean m_274382_() { return f_93622_; }
    public boolean m_198029_() { return f_93622_ || focused; }
    @Override public boolean m_93696_() { return focused; }
    @Override public void m_93692_(boolean f) { focused = f; }

    @Override public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = m_5953_(mouseX, mouseY);
        // Unlike the game, no tooltip is updated after the widget draws.
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) return false;
        // No click sound plays before the handler here, unlike the game.
        m_5716_(mx, my);
        return true;
    }

    public void m_5716_(double mx, double my) {}

    protected abstract void m_168797_(NarrationElementOutput output);

    protected void m_168802_(NarrationElementOutput output) { output.m_169146_(NarratedElementType.TITLE, message); }
}
