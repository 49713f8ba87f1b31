/*
 * Builds an in-game web browser screen on MCEF: a tab strip and a navigation bar made of widgets,
 * both built from the shared TabManager session, above the active tab's browser texture, which is
 * blitted into a page rectangle. m_7856_ rebuilds the whole chrome and resizes the browsers. The
 * render, key, char and mouse overrides forward input to the URL bar or to the page according to
 * focus and pointer position. CEF handlers are registered once per client and route address
 * changes through the static currentInstance. Each m_86600_ tick compares a tab signature,
 * rebuilding the chrome and saving the session when tabs change elsewhere. Two JavaScript patches
 * are injected into every main frame on load.
 */
package com.gartalia.craftbrowser;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.ui.IconButton;
import com.gartalia.craftbrowser.ui.TabButton;
import com.gartalia.craftbrowser.ui.Theme;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefBrowser_N;
import org.cef.browser.CefFrame;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.network.CefRequest;
import org.lwjgl.glfw.GLFW;

/**
 * The browser itself: a small tab strip on top, a navigation bar under it, and
 * the page ("view") below.
 *
 * Layout:
 *   0 – 20  tab strip (tabs + new-tab/incognito buttons + close)
 *  20 – 46  navigation bar (back/forward/reload/home, URL bar, external/PiP/fullscreen/help)
 *  48 – …   the page view
 *
 * Fullscreen (F12 or the toolbar button) hides both bars and stretches the
 * page over the whole screen.
 *
 * ESC behaves like a web browser would: it cancels fullscreen first, then
 * clears URL-bar focus, and only closes the screen from a plain browsing view.
 */
public class BrowserScreen extends Screen {

    /**
     * Vertical layout in GUI units: the tab strip spans 0–20, the bar spans 20–46 (TOP), and the
     * page starts at TOP + 2 = 48; BTN is the square size of every icon button.
     */
    private static final int TAB_H = 20;
    private static final int BAR_H = 26;
    private static final int TOP = TAB_H + BAR_H;
    private static final int PAD = 4;
    private static final int BTN = 18;

    // --- Global browsing session (tabs + browsers) ----------------------------
    private static TabManager tabManager;
    /**
     * Static, so the CEF display and load handlers are added to the shared MCEF client at most
     * once, however often the screen is reopened.
     */
    private static boolean cefHandlersRegistered = false;

    /**
     * Null while fullscreen, because the toolbar is not rebuilt then; every use of it checks for
     * null first.
     */
    private EditBox urlBar;
    /**
     * Cached by buildToolbar so that m_88315_ can draw the framed box that the EditBox sits
     * inside.
     */
    private int urlBarX, urlBarW;
    private boolean fullscreen = false;             // page fills the whole screen
    /**
     * Countdown that controls the fullscreen hint; set to 90 on each toggle and decremented once
     * per m_86600_ call.
     */
    private int fsHintTicks = 0;
    // True while a mouse button is held on the page. The matching release is
    // forwarded to the page even if the cursor has since been dragged over the
    // toolbar, so a click that starts on the page can never leave a stuck press.
    private boolean pagePressed = false;

    /**
     * Registers itself as currentInstance before anything else, so the shared address-change
     * handler updates this screen's URL bar; session() creates and loads the tabs eagerly.
     */
    public BrowserScreen() {
        super(Component.m_237113_("CraftBrowser"));
        currentInstance = this;
        session();
    }

    /** The shared tab manager, created (and first loaded) on demand. */
    public static TabManager session() {
        // Lazy creation; load() runs only once, when the manager is first created, so later opens
        // reuse the same tabs and browsers.
        if (tabManager == null) {
            tabManager = new TabManager();
            tabManager.load();
        }
        return tabManager;
    }

    /** The current tab manager, or null if no browsing session exists. */
    public static TabManager sessionOrNull() { return tabManager; }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // PiP is switched off whenever this screen builds, since the page is drawn here instead.
        PipRenderer.pipActive = false; // this screen shows the live browser
        registerCefHandlers();
        session().spawnBrowsers();
        // The signature is stored before the widgets are built so that the next m_86600_ tick sees
        // no change and does not trigger an extra rebuild.
        chromeSignature = chromeSignature();
        // In fullscreen no tab strip or toolbar is created, so urlBar stays null and all keys fall
        // through to the page.
        if (!fullscreen) {
            buildTabsRow();
            buildToolbar();
        }
        // Runs on every rebuild because the page size depends on fullscreen and on the current
        // f_96543_/f_96544_.
        resizeBrowsers();
    }

    // --- Tab strip -------------------------------------------------------------

    private void buildTabsRow() {
        TabManager tm = session();
        int y = 2;
        int count = tm.tabs.size();
        int rightReserve = 72; // new tab + incognito + close
        int avail = f_96543_ - PAD - rightReserve;
        // Tabs share the space left after the 72-unit right reserve and are clamped to 44–110
        // wide. With f_96543_ = 400: avail = 400 − 4 − 72 = 324; three tabs get 324/3 − 2 = 106
        // each, while ten tabs would get 30, raised to 44.
        int tabW = Math.max(44, Math.min(110, count > 0 ? (avail / count) - 2 : 110));
        int x = PAD;
        // Stops adding tabs once the next one would pass PAD + avail. With ten tabs of 44 at x =
        // 4, 50, …, 280, the seventh ends at 324 ≤ 328 and the eighth (x = 326) is cut, so only
        // seven are visible.
        for (int i = 0; i < count && x + tabW <= PAD + avail; i++) {
            final int index = i;
            TabManager.Tab tab = tm.tabs.get(i);
            // Each tab captures its own index; selecting or closing a tab changes the tab set, so
            // the chrome is rebuilt at once.
            m_142416_(new TabButton(x, y, tabW, BTN,
                    tab.title(), i == tm.active, tab.incognito,
                    () -> { tm.select(index); refreshChrome(); },
                    () -> { tm.close(index); refreshChrome(); }));
            x += tabW + 2;
        }
        // The new-tab and incognito buttons follow the last visible tab, so their position moves
        // with the number of tabs.
        m_142416_(new IconButton(x + 2, y + 1, BTN - 2, "plus",
                Component.m_237115_("gui.craftbrowser.new_tab"),
                () -> { tm.open("https://www.google.com"); refreshChrome(); }));
        m_142416_(new IconButton(x + 2 + BTN + 2, y + 1, BTN - 2, "incognito",
                Component.m_237115_("gui.craftbrowser.new_incognito"),
                () -> { tm.open("https://www.google.com", true); refreshChrome(); }));
        // The close button is anchored to the right edge, inside the 72-unit reserve.
        m_142416_(new IconButton(f_96543_ - BTN - PAD, y, BTN, "close",
                Component.m_237115_("gui.craftbrowser.close"), this::m_7379_, true));
    }

    // --- Toolbar ----------------------------------------------------------------

    private void buildToolbar() {
        TabManager tm = session();
        // y = 24 centres the 18-unit buttons in the 26-unit bar that starts at TAB_H.
        int y = TAB_H + 4;

        // left: nav buttons
        m_142416_(new IconButton(4, y, BTN, "back",
                Component.m_237115_("gui.craftbrowser.back"),
                () -> withBrowser(CefBrowser_N::goBack)));
        // Back, forward and reload act only on the current tab's browser; withBrowser ignores the
        // click when there is no browser yet.
        m_142416_(new IconButton(4 + BTN + 2, y, BTN, "forward",
                Component.m_237115_("gui.craftbrowser.forward"),
                () -> withBrowser(CefBrowser_N::goForward)));
        m_142416_(new IconButton(4 + 2 * (BTN + 2), y, BTN, "reload",
                Component.m_237115_("gui.craftbrowser.reload"),
                () -> withBrowser(CefBrowser_N::reload)));
        m_142416_(new IconButton(4 + 3 * (BTN + 2), y, BTN, "home",
                Component.m_237115_("gui.craftbrowser.home"),
                () -> withBrowser(b -> b.loadURL("https://www.google.com"))));

        // right: utility buttons
        int rightX = f_96543_ - PAD - (4 * (BTN + 2)) + 2;
        m_142416_(new IconButton(rightX, y, BTN, "external",
                Component.m_237115_("gui.craftbrowser.external"),
                () -> withBrowser(b -> openInSystemBrowser(b.getURL()))));
        m_142416_(new IconButton(rightX + (BTN + 2), y, BTN, "pip",
                Component.m_237115_("gui.craftbrowser.pip"),
                () -> { PipRenderer.enable(); m_7379_(); }));
        m_142416_(new IconButton(rightX + 2 * (BTN + 2), y, BTN, "fullscreen",
                Component.m_237115_("gui.craftbrowser.fullscreen"),
                this::toggleFullscreen));
        m_142416_(new IconButton(rightX + 3 * (BTN + 2), y, BTN, "help",
                Component.m_237115_("gui.craftbrowser.help"),
                () -> { session().openWelcome(); refreshChrome(); }));

        // URL bar in the middle
        urlBarX = 4 + 4 * (BTN + 2) + 4;
        // The URL bar fills the space between the four left buttons and the four right ones. With
        // f_96543_ = 400: rightX = 400 − 4 − 80 + 2 = 318, urlBarX = 88, urlBarW = 318 − 88 − 6 =
        // 224; the EditBox is inset 6 on each side, so it starts at 94 and is 212 wide.
        urlBarW = rightX - urlBarX - 6;
        urlBar = new EditBox(f_96547_, urlBarX + 6, y + 5, urlBarW - 12, 10, Component.m_237113_("URL"));
        urlBar.m_94182_(false);
        urlBar.m_94199_(4096);
        urlBar.m_94202_(Theme.TEXT);
        TabManager.Tab tab = tm.current();
        if (tab != null && tab.browser != null) {
            // Setting the text is followed by m_94196_(0) and m_94208_(0), the same sequence used
            // wherever the bar is refilled from the browser.
            urlBar.m_94144_(tab.browser.getURL());
            urlBar.m_94196_(0);
            urlBar.m_94208_(0);
        }
        m_142416_(urlBar);
    }

    /** Rebuilds the whole chrome (called when the tab set changes). */
    private void refreshChrome() {
        // urlBar is cleared between the two calls so that, if m_7856_ skips the toolbar because of
        // fullscreen, no stale EditBox keeps receiving keys.
        m_169413_();
        urlBar = null;
        m_7856_();
    }

    /**
     * Encodes the active index, the tab count, and each tab's incognito flag and title, for
     * example "1|2|Home|i:Search". Any difference from the stored value means the strip must be
     * rebuilt.
     */
    private String chromeSignature() {
        StringBuilder sb = new StringBuilder();
        TabManager tm = session();
        sb.append(tm.active).append('|').append(tm.tabs.size());
        for (TabManager.Tab t : tm.tabs) sb.append('|').append(t.incognito ? "i:" : "").append(t.title());
        return sb.toString();
    }

    /** Routes MCEF handler events to the currently visible BrowserScreen. */
    public static BrowserScreen currentInstance;

    /** Registers the MCEF handlers exactly once per client lifetime (not per open). */
    public static void registerCefHandlers() {
        // If MCEF is not initialised, it returns without setting the flag, so a later screen open
        // retries the registration.
        if (cefHandlersRegistered || !MCEF.isInitialized()) return;
        cefHandlersRegistered = true;
        MCEF.getClient().addDisplayHandler(new CefDisplayHandlerAdapter() {
            @Override
            public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {
                // Read into a local once, because this runs on a CEF thread while currentInstance
                // may be reassigned.
                BrowserScreen screen = currentInstance;
                if (screen != null && frame.isMain()) screen.onAddressChanged(browser, url);
            }
        });
        MCEF.getClient().addLoadHandler(new CefLoadHandlerAdapter() {
            @Override
            public void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType) {
                if (frame.isMain()) {
                    // Run on both load start and load end for the main frame only. FS_PATCH_JS
                    // replaces requestFullscreen and its webkit variants with a CSS class that
                    // pins the element over the whole viewport, fakes the fullscreenElement and
                    // enabled getters, and fires change events. Its window flag makes any repeat
                    // in the same document return early.
                    browser.executeJavaScript(FS_PATCH_JS, browser.getURL(), 0);
                    // VOLUME_WRAPPER_JS stores the volume a page asks for and applies it
                    // multiplied by window.__cbAtt. With att 0.5, setting 0.8 sets the real volume
                    // to 0.4 while the getter still reports 0.8. If the volume setter cannot be
                    // found, it does nothing.
                    browser.executeJavaScript(VOLUME_WRAPPER_JS, browser.getURL(), 0);
                }
            }

            @Override
            public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
                if (frame.isMain()) {
                    browser.executeJavaScript(FS_PATCH_JS, browser.getURL(), 0);
                    browser.executeJavaScript(VOLUME_WRAPPER_JS, browser.getURL(), 0);
                }
            }
        });
    }

    /** Called from a CEF thread when a page's address changes. */
    private void onAddressChanged(CefBrowser changed, String url) {
        TabManager.Tab tab = session().current();
        // Events from background tabs are ignored; only the active tab's browser updates the bar.
        if (tab == null || tab.browser != changed) return;
        // The EditBox is updated inside f_96541_.execute rather than on the calling CEF thread,
        // and only while the user is not typing in it.
        f_96541_.execute(() -> {
            if (urlBar != null && !urlBar.m_93696_()) {
                urlBar.m_94144_(url);
                urlBar.m_94196_(0);
                urlBar.m_94208_(0);
            }
        });
    }

    // --- Rendering ----------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        TabManager.Tab tab = session().current();
        MCEFBrowser browser = tab != null ? tab.browser : null;

        if (fullscreen) {
            // Fullscreen draws on opaque black, so letterboxed or still-loading areas are not
            // transparent, and then draws the page over the whole screen.
            g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
            if (browser != null && PipRenderer.isBrowserTextureReady(browser)) {
                PipRenderer.blitBrowser(g, browser, 0, 0, f_96543_, f_96544_);
            }
            renderFsHint(g);
            super.m_88315_(g, mouseX, mouseY, partialTick);
            return;
        }

        // Screen + strip + bar backgrounds
        g.m_280509_(0, 0, f_96543_, f_96544_, Theme.BG);
        g.m_280509_(0, 0, f_96543_, TAB_H, Theme.PANEL);
        g.m_280509_(0, TAB_H, f_96543_, TOP, Theme.BAR);
        g.m_280509_(0, TOP, f_96543_, TOP + 1, Theme.LINE);

        // URL bar box
        if (urlBar != null) {
            int y = TAB_H + 4;
            g.m_280509_(urlBarX, y, urlBarX + urlBarW, y + BTN, Theme.PANEL);
            int border = urlBar.m_93696_() ? Theme.ACCENT_DK : Theme.LINE;
            g.m_280637_(urlBarX, y, urlBarW, BTN, border);
        }

        // Three states: no browser yet shows the mcef_wait text, a browser with a ready texture is
        // blitted, and otherwise the loading text is shown.
        if (browser == null) {
            g.m_280653_(f_96547_,
                    Component.m_237115_("gui.craftbrowser.mcef_wait"),
                    f_96543_ / 2, f_96544_ / 2, Theme.MUTED);
        } else if (PipRenderer.isBrowserTextureReady(browser)) {
            PipRenderer.blitBrowser(g, browser, pageX(), pageY(), pageW(), pageH());
        } else {
            g.m_280653_(f_96547_,
                    Component.m_237115_("gui.craftbrowser.loading"),
                    f_96543_ / 2, f_96544_ / 2, Theme.MUTED);
        }

        renderLoadingSweep(g, browser);

        // Mirror navigation done anywhere (back/forward, redirects) into the bar
        if (urlBar != null && browser != null && !urlBar.m_93696_()
                && !urlBar.m_94155_().equals(browser.getURL())) {
            urlBar.m_94144_(browser.getURL());
            urlBar.m_94196_(0);
            urlBar.m_94208_(0);
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** A thin sweep under the nav bar while the page is loading. */
    private void renderLoadingSweep(GuiGraphics g, MCEFBrowser browser) {
        if (browser == null || !browser.isLoading()) return;
        // The segment is at least 40 wide. off runs from 0 to track + seg once per 1100 units of
        // Util.m_137550_(), so the bar slides in from the left and out on the right. With f_96543_
        // = 400 and a remainder of 550: seg = 80, off = 240, and the bar covers 160–240.
        int seg = Math.max(40, f_96543_ / 5);
        int y = TOP - 1;
        int track = f_96543_;
        int off = (int) ((Util.m_137550_() % 1100L) * (track + seg) / 1100L);
        int x0 = Math.max(0, off - seg);
        int x1 = Math.min(f_96543_, off);
        if (x1 > x0) g.m_280509_(x0, y, x1, y + 2, Theme.ACCENT);
    }

    /** A small "press F12 to leave fullscreen" hint shown for a short while. */
    private void renderFsHint(GuiGraphics g) {
        // Drawn only while fsHintTicks is positive, about 90 ticks after each toggle.
        if (fsHintTicks <= 0) return;
        Component hint = Component.m_237110_("gui.craftbrowser.fs_hint", "F12");
        int w = f_96547_.m_92852_(hint);
        // Centred horizontally, in a fixed band from y 14 to 30 with 6 units of padding on each
        // side of the text.
        int x = (f_96543_ - w) / 2;
        g.m_280509_(x - 6, 14, x + w + 6, 30, 0xC00B0F14);
        g.m_280637_(x - 6, 14, w + 12, 16, Theme.LINE);
        g.m_280430_(f_96547_, hint, x, 18, Theme.TEXT);
    }

    // --- Page geometry ---------------------------------------------------------------

    private int pageX() { return fullscreen ? 0 : PAD; }
    private int pageY() { return fullscreen ? 0 : TOP + 2; }
    private int pageW() { return fullscreen ? f_96543_ : f_96543_ - PAD * 2; }
    /**
     * The windowed page keeps a PAD margin on the left, right and bottom. With f_96544_ = 300:
     * pageY = 48 and pageH = 300 − 48 − 4 = 248.
     */
    private int pageH() { return fullscreen ? f_96544_ : f_96544_ - pageY() - PAD; }

    private boolean inPage(double mx, double my) {
        return mx >= pageX() && mx < pageX() + pageW() && my >= pageY() && my < pageY() + pageH();
    }

    /**
     * Converts GUI coordinates to browser pixels using the page origin and the window scale. With
     * pageX = 4 and a scale of 2.0, mx = 104 becomes 200.
     */
    private int toBrowserX(double mx) { return (int) ((mx - pageX()) * f_96541_.m_91268_().m_85449_()); }
    private int toBrowserY(double my) { return (int) ((my - pageY()) * f_96541_.m_91268_().m_85449_()); }

    private void resizeBrowsers() {
        // The scale is cast to int, and every tab's browser, not only the active one, gets the
        // same pixel size. With pageW 392 and scale 2, that is 784 wide. A zero or negative size
        // is skipped.
        int scale = (int) f_96541_.m_91268_().m_85449_();
        int w = pageW() * scale;
        int h = pageH() * scale;
        if (w <= 0 || h <= 0) return;
        for (TabManager.Tab t : session().tabs) {
            if (t.browser != null) t.browser.resize(w, h);
        }
    }

    private void withBrowser(Consumer<MCEFBrowser> action) {
        TabManager.Tab tab = session().current();
        if (tab != null && tab.browser != null) {
            action.accept(tab.browser);
        }
    }

    // --- Navigation ----------------------------------------------------------------------

    private void navigate(String input) {
        // A blank input gives null, so Enter on an empty bar does nothing and keeps its focus.
        String target = toNavigableUrl(input);
        if (target == null) return;
        withBrowser(b -> b.loadURL(target));
        // After navigating, focus is dropped from the bar so the following keys go to the page.
        if (urlBar != null) urlBar.m_93692_(false);
        m_7522_(null);
    }

    /**
     * Hands a URL to the operating system's default browser, for the
     * "open external" button.
     */
    private static void openInSystemBrowser(String url) {
        if (url == null || url.isBlank()) return;
        // Not a web URL: leave it to the regular platform dispatcher.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Non-http schemes, including file URLs, never reach the explorer.exe branch.
            Util.m_137581_().m_137646_(url);
            return;
        }
        // On Windows, hand http(s) URLs to explorer.exe directly, with quotes
        // and commas escaped; fall back to the platform dispatcher on failure.
        if (Util.m_137581_() == Util.OS.WINDOWS) {
            try {
                // The quote and comma in a URL are percent-encoded before it becomes the process
                // argument, so a"b,c becomes a%22b%2Cc. Any start failure falls through to the
                // platform dispatcher below.
                String safe = url.replace("\"", "%22").replace(",", "%2C");
                new ProcessBuilder("explorer.exe", safe).start();
                return;
            } catch (Exception e) {
                CraftBrowser.LOGGER.error("Could not open system browser directly, falling back", e);
            }
        }
        Util.m_137581_().m_137646_(url);
    }

    /**
     * Accepts real URLs, schemes (http/https/file) and bare domains; anything
     * else becomes a Google search – the same convention as every browser's
     * URL bar.
     */
    static String toNavigableUrl(String input) {
        String q = input == null ? "" : input.trim();
        if (q.isEmpty()) return null;
        if (q.startsWith("http://") || q.startsWith("https://") || q.startsWith("file://")) return q;
        if (!q.contains(" ") && q.contains(".")) return "https://" + q;
        return "https://www.google.com/search?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8);
    }

    // --- Fullscreen -----------------------------------------------------------------------

    private void toggleFullscreen() {
        fullscreen = !fullscreen;
        // Each toggle, in or out, restarts the hint and rebuilds the chrome; leaving fullscreen
        // thus recreates the tab strip and the URL bar.
        fsHintTicks = 90;
        m_169413_();
        urlBar = null;
        m_7856_();
    }

    // --- Input routing ----------------------------------------------------------------------

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Order matters: ESC and F12 are checked before the Ctrl shortcuts and the focus routing,
        // so they work even while typing in the bar or in fullscreen.
        boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;

        // ESC: unwind fullscreen -> url-bar focus -> close, like a browser
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // ESC first leaves fullscreen, then unfocuses the URL bar, and only closes the screen
            // through m_7379_ when neither applies.
            if (fullscreen) {
                toggleFullscreen();
                return true;
            }
            if (urlBar != null && urlBar.m_93696_()) {
                urlBar.m_93692_(false);
                m_7522_(null);
                return true;
            }
            m_7379_();
            return true;
        }

        // The fullscreen toggle
        if (keyCode == GLFW.GLFW_KEY_F12) {
            toggleFullscreen();
            return true;
        }
        // F5 reloads the current tab in every mode and is never forwarded to the page.
        if (keyCode == GLFW.GLFW_KEY_F5) {
            withBrowser(CefBrowser_N::reload);
            return true;
        }

        // Browser-style shortcuts (windowed only)
        if (ctrl && !fullscreen) {
            boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
            switch (keyCode) {
                // Ctrl+L focuses the bar and applies m_94201_ and m_94208_(0). It is consumed even
                // when there is no bar.
                case GLFW.GLFW_KEY_L -> {
                    if (urlBar != null) {
                        m_7522_(urlBar);
                        urlBar.m_93692_(true);
                        urlBar.m_94201_();
                        urlBar.m_94208_(0);
                    }
                    return true;
                }
                case GLFW.GLFW_KEY_T -> {
                    session().open("https://www.google.com");
                    refreshChrome();
                    return true;
                }
                // Ctrl+N without Shift ends the switch without returning, so it continues to the
                // URL bar or the page like an ordinary key.
                case GLFW.GLFW_KEY_N -> {
                    if (shift) {
                        session().open("https://www.google.com", true);
                        refreshChrome();
                        return true;
                    }
                }
                case GLFW.GLFW_KEY_W -> {
                    session().close(session().active);
                    refreshChrome();
                    return true;
                }
                case GLFW.GLFW_KEY_TAB -> {
                    TabManager tm = session();
                    // Wraps around: with three tabs and active 2, the next tab is 0.
                    tm.select((tm.active + 1) % tm.tabs.size());
                    refreshChrome();
                    return true;
                }
                default -> { }
            }
        }

        // Keys go to the URL bar while it has focus, otherwise to the page
        if (urlBar != null && urlBar.m_93696_()) {
            // Enter in the bar navigates; both the main and the keypad Enter count.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                navigate(urlBar.m_94155_());
                return true;
            }
            return urlBar.m_7933_(keyCode, scanCode, modifiers);
        }
        TabManager.Tab tab = session().current();
        if (tab != null && tab.browser != null) {
            // With the bar unfocused, every other key press goes to the page and is reported as
            // handled.
            tab.browser.sendKeyPress(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        TabManager.Tab tab = session().current();
        // Releases go to the page only when the bar is not focused, matching where the presses
        // were sent.
        if (tab != null && tab.browser != null && (urlBar == null || !urlBar.m_93696_())) {
            tab.browser.sendKeyRelease(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (urlBar != null && urlBar.m_93696_()) return urlBar.m_5534_(codePoint, modifiers);
        // A zero code point is not forwarded; typed characters also give the browser focus.
        if (codePoint == 0) return false;
        TabManager.Tab tab = session().current();
        if (tab != null && tab.browser != null) {
            tab.browser.sendKeyTyped(codePoint, modifiers);
            tab.browser.setFocus(true); // so keyboard events reach inputs in the page
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Widgets get the click first, so the toolbar and tabs win over the page; a page click
        // then removes screen focus from the URL bar.
        if (super.m_6375_(mx, my, btn)) return true; // toolbar widgets first
        if (fullscreen || inPage(mx, my)) {
            m_7522_(null);
            TabManager.Tab tab = session().current();
            if (tab != null && tab.browser != null) {
                tab.browser.setFocus(true);
                tab.browser.sendMousePress(toBrowserX(mx), toBrowserY(my), btn);
                // pagePressed is set only when a press was actually sent, so a release is
                // forwarded only for a press the page saw.
                pagePressed = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        // The release goes to the page wherever the cursor is now, and the flag is cleared first
        // so the release is sent once.
        if (pagePressed) {
            pagePressed = false;
            withBrowser(b -> b.sendMouseRelease(toBrowserX(mx), toBrowserY(my), btn));
            return true;
        }
        return super.m_6348_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // While a page press is held, drags are forwarded as moves even outside the page
        // rectangle, so text selection and drags keep working.
        if (pagePressed) {
            withBrowser(b -> b.sendMouseMove(toBrowserX(mx), toBrowserY(my)));
            return true;
        }
        return super.m_7979_(mx, my, btn, dx, dy);
    }

    @Override
    public void m_94757_(double mx, double my) {
        // Plain moves are forwarded only over the page; super still runs so the widgets see the
        // move too.
        if (fullscreen || inPage(mx, my)) {
            withBrowser(b -> b.sendMouseMove(toBrowserX(mx), toBrowserY(my)));
        }
        super.m_94757_(mx, my);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // The wheel goes to the page only over it, with delta as the vertical amount and 0
        // horizontal.
        if (fullscreen || inPage(mx, my)) {
            withBrowser(b -> b.sendMouseWheel(toBrowserX(mx), toBrowserY(my), delta, 0));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Runs every tick, so tab changes made elsewhere (closing, opening, title updates) rebuild
        // the strip and save the session within one tick.
        if (fsHintTicks > 0) fsHintTicks--;
        // Keep the chrome in sync when the tab set changes elsewhere.
        String sig = chromeSignature();
        if (!sig.equals(chromeSignature)) {
            chromeSignature = sig;
            session().save();
            if (!fullscreen) {
                // What is being typed in the URL bar stays, focused, in the rebuilt one.
                EditBox typing = urlBar != null && urlBar.m_93696_() ? urlBar : null;
                refreshChrome();
                if (typing != null) {
                    urlBar.m_94144_(typing.m_94155_());
                    m_7522_(urlBar);
                    urlBar.m_93692_(true);
                }
            }
        }
    }

    /**
     * Initial value only; m_7856_ replaces it with the real signature before the first tick
     * compares it.
     */
    private String chromeSignature = "";

    @Override
    public void m_7861_() {
        // Take keyboard focus away from the page when the screen goes away
        withBrowser(b -> b.setFocus(false));
        // The session is saved on close as well as whenever the signature changes.
        session().save();
        super.m_7861_();
    }

    /** The game keeps running while the browser is open. */
    @Override
    public boolean m_7043_() {
        return false;
    }

    // ---- MCEF page patches --------------------------------------------------------------

    /** An element-fullscreen patch for JavaScript-driven requestFullscreen calls. */
    private static final String FS_PATCH_JS = """
            (function() {
              if (window.__craftbrowserFs) return;
              window.__craftbrowserFs = true;
              var fsEl = null;
              function ensureCss() {
                if (!document.documentElement || document.getElementById('craftbrowser-fs-css')) return;
                var css = document.createElement('style');
                css.id = 'craftbrowser-fs-css';
                css.textContent =
                  '.craftbrowser-fs{position:fixed !important;inset:0 !important;width:100vw !important;height:100vh !important;background:#000 !important;z-index:2147483647 !important;}' +
                  '.craftbrowser-fs video{width:100vw !important;height:100vh !important;object-fit:contain !important;}' +
                  'body.craftbrowser-fs-on{overflow:hidden !important;}';
                (document.head || document.documentElement).appendChild(css);
              }
              function fireChange() {
                try {
                  document.dispatchEvent(new Event('fullscreenchange'));
                  document.dispatchEvent(new Event('webkitfullscreenchange'));
                } catch (e) {}
              }
              function enter(el) {
                ensureCss();
                el.classList.add('craftbrowser-fs');
                if (document.body) document.body.classList.add('craftbrowser-fs-on');
                fsEl = el;
                fireChange();
                return Promise.resolve();
              }
              function exit() {
                if (fsEl) { fsEl.classList.remove('craftbrowser-fs'); fsEl = null; }
                if (document.body) document.body.classList.remove('craftbrowser-fs-on');
                fireChange();
                return Promise.resolve();
              }
              Element.prototype.requestFullscreen = function() { return enter(this); };
              Element.prototype.webkitRequestFullscreen = function() { return enter(this); };
              Element.prototype.webkitRequestFullScreen = function() { return enter(this); };
              document.exitFullscreen = exit;
              document.webkitExitFullscreen = exit;
              var getters = {
                fullscreenElement: function() { return fsEl; },
                webkitFullscreenElement: function() { return fsEl; },
                webkitCurrentFullScreenElement: function() { return fsEl; },
                fullscreenEnabled: function() { return true; },
                webkitFullscreenEnabled: function() { return true; }
              };
              for (var prop in getters) {
                try {
                  Object.defineProperty(document, prop, { get: getters[prop], configurable: true });
                } catch (e) {}
              }
              if (document.readyState === 'loading') {
                document.addEventListener('DOMContentLoaded', ensureCss);
              } else {
                ensureCss();
              }
            })();""";

    /**
     * Wraps every media element's volume so the page audio can be scaled by an
     * attenuation factor (window.__cbApplyAtt). The volume the page itself asks
     * for is stored and multiplied against, so it stays intact.
     */
    private static final String VOLUME_WRAPPER_JS = """
            (function() {
              if (window.__cbVol) return;
              window.__cbVol = true;
              if (window.__cbAtt == null) window.__cbAtt = 1;
              var proto = HTMLMediaElement.prototype;
              var desc = Object.getOwnPropertyDescriptor(proto, 'volume');
              if (!desc || !desc.set) return;
              function clamp(v) { return Math.max(0, Math.min(1, v)); }
              Object.defineProperty(proto, 'volume', {
                get: function() { return this.__cbUserVol != null ? this.__cbUserVol : desc.get.call(this); },
                set: function(v) { this.__cbUserVol = v; desc.set.call(this, clamp(v * window.__cbAtt)); },
                configurable: true
              });
              window.__cbApplyAtt = function(att) {
                window.__cbAtt = att;
                var list = document.querySelectorAll('video,audio');
                for (var i = 0; i < list.length; i++) {
                  var m = list[i];
                  if (m.__cbUserVol == null) m.__cbUserVol = desc.get.call(m);
                  desc.set.call(m, clamp(m.__cbUserVol * att));
                }
              };
            })();""";
}
