// Stand-in for Minecraft 1.20.1: keeps the focused child and the drag state.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;
    private boolean dragging;

    @Override public GuiEventListener m_7222_() { return focused; }

    @Override public void m_7522_(GuiEventListener l) {
        if (focused != null) focused.m_93692_(false);
        if (l != null) l.m_93692_(true);
        focused = l;
    }

    @Override public boolean m_7282_() { return dragging; }
    @Override public void m_7897_(boolean d) { dragging = d; }
    @Override public void m_93692_(boolean f) {}
    @Override public boolean m_93696_() { return true; }
}
