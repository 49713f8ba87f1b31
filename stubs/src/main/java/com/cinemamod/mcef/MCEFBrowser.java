// Stand-in for MCEF (com.cinemamod.mcef): a browser without Chromium that keeps what it is told.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import org.cef.browser.CefBrowser_N;
import org.cef.browser.CefFrame;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLoadHandler;
import org.cef.network.CefRequest;

public class MCEFBrowser extends CefBrowser_N {
    private static final CefFrame MAIN_FRAME = () -> true;
    private final MCEFClient client;
    private final MCEFRenderer renderer = new MCEFRenderer();
    private final List<String> history = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();
    private int historyPos = -1, width, height;
    private boolean loading, focus, closed;
    private String lastMouse = "", lastKey = "";
    private IntConsumer cursorListener;

    MCEFBrowser(MCEFClient client) { this.client = client; }

    private void navigate() {
        if (closed) return;
        loading = true;
        String url = getURL();
        for (CefDisplayHandler h : client.displayHandlers) h.onAddressChange(this, MAIN_FRAME, url);
        for (CefLoadHandler h : client.loadHandlers) h.onLoadStart(this, MAIN_FRAME, CefRequest.TransitionType.LINK);
    }

    void finishLoad() {
        if (!loading || closed) return;
        loading = false;
        renderer.ensureTexture();
        // Every load ends with status 200 and no network access, where MCEF reports the page's
        // real HTTP status.
        for (CefLoadHandler h : client.loadHandlers) h.onLoadEnd(this, MAIN_FRAME, 200);
    }

    @Override public void loadURL(String url) {
        if (closed) return;
        history.subList(historyPos + 1, history.size()).clear();
        history.add(url);
        historyPos = history.size() - 1;
        navigate();
    }
    @Override public void goBack() { if (!closed && historyPos > 0) { historyPos--; navigate(); } }
    @Override public void goForward() { if (!closed && historyPos < history.size() - 1) { historyPos++; navigate(); } }
    @Override public void reload() { if (historyPos >= 0) navigate(); }
    @Override public String getURL() { return historyPos >= 0 ? history.get(historyPos) : ""; }
    /**
     * Scripts are only kept in a list, never run, while MCEF runs them in the page.
     */
    @Override public void executeJavaScript(String code, String url, int line) { if (!closed) scripts.add(code); }

    public boolean isLoading() { return loading; }
    public MCEFRenderer getRenderer() { return renderer; }
    /**
     * Only the size is stored; MCEF's resize also tells Chromium the new size.
     */
    public void resize(int w, int h) { width = w; height = h; }
    public void setFocus(boolean focus) { this.focus = focus; }
    public void setCursorChangeListener(IntConsumer listener) { cursorListener = listener; }

    /**
     * Mouse and key input is only recorded as text here; no event reaches a page as it would in
     * MCEF.
     */
    public void sendMousePress(int x, int y, int button) { lastMouse = "press " + x + "," + y + " b" + button; }
    public void sendMouseRelease(int x, int y, int button) { lastMouse = "release " + x + "," + y + " b" + button; }
    public void sendMouseMove(int x, int y) { lastMouse = "move " + x + "," + y; }
    public void sendMouseWheel(int x, int y, double amount, int modifiers) { lastMouse = "wheel " + x + "," + y + " " + amount; }
    public void sendKeyPress(int keyCode, int scanCode, int modifiers) { lastKey = "key " + keyCode + " mods " + modifiers; }
    public void sendKeyRelease(int keyCode, int scanCode, int modifiers) { lastKey = "keyup " + keyCode + " mods " + modifiers; }
    public void sendKeyTyped(char c, int modifiers) { lastKey = "typed '" + c + "'"; }

    public void close() {
        closed = true;
        loading = false;
        renderer.textureID = 0;
        scripts.clear();
        cursorListener = null;
        MCEF.LIVE.remove(this);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean hasFocus() { return focus; }
    public String getLastMouse() { return lastMouse; }
    public String getLastKey() { return lastKey; }
    public List<String> getScripts() { return List.copyOf(scripts); }
    public boolean isClosed() { return closed; }
    public int getHistoryPosition() { return historyPos; }
    public IntConsumer getCursorChangeListener() { return cursorListener; }

    /** One line for the console's browsers command. */
    public String describe() {
        StringBuilder sb = new StringBuilder(getURL()).append(" loading=").append(loading)
                .append(" size=").append(width).append('x').append(height).append(" focus=").append(focus)
                .append(" mouse=[").append(lastMouse).append("] key=[").append(lastKey)
                .append("] scripts=").append(scripts.size());
        for (String s : scripts) {
            String f = s.replaceAll("\\s*\\R\\s*", " ").strip();
            sb.append(" \"").append(f.length() > 30 ? f.substring(0, 30) + "..." : f).append('"');
        }
        return sb.toString();
    }
}
