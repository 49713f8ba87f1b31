// Stand-in for Minecraft 1.20.1: a listener that routes input to its children.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> m_6702_();
    GuiEventListener m_7222_();
    void m_7522_(GuiEventListener focused);
    boolean m_7282_();
    void m_7897_(boolean dragging);

    @Override default boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(m_6702_())) {
            if (child.m_6375_(x, y, button)) {
                // A child that replaced this screen (a button that opened another) keeps no focus here.
                if (m_6702_().contains(child)) m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override default boolean m_6348_(double x, double y, int button) {
        m_7897_(false);
        // The game asks only the first child under the pointer, for release and scroll alike,
        // while this goes on to later children when one declines.
        for (GuiEventListener child : List.copyOf(m_6702_()))
            if (child.m_5953_(x, y) && child.m_6348_(x, y, button)) return true;
        return false;
    }

    @Override default boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return m_7222_() != null && m_7282_() && button == 0 && m_7222_().m_7979_(x, y, button, dx, dy);
    }

    @Override default boolean m_6050_(double x, double y, double delta) {
        for (GuiEventListener child : List.copyOf(m_6702_()))
            if (child.m_5953_(x, y) && child.m_6050_(x, y, delta)) return true;
        return false;
    }

    @Override default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7933_(keyCode, scanCode, modifiers);
    }

    @Override default boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7920_(keyCode, scanCode, modifiers);
    }

    @Override default boolean m_5534_(char c, int modifiers) { return m_7222_() != null && m_7222_().m_5534_(c, modifiers); }
}
