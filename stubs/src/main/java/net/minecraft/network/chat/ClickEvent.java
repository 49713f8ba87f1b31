// Stand-in for Minecraft 1.20.1: a text click action.
package net.minecraft.network.chat;

public class ClickEvent {
    /**
     * No CHANGE_PAGE action here, unlike Minecraft.
     */
    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

    public Action m_130622_() { return action; }
    public String m_130623_() { return value; }
}
