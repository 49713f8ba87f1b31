/*
 * Keeps the browser's ordered list of tabs and the index of the active tab, and stores them as
 * JSON in a config folder so they come back on the next start. load() reads the saved list, opens
 * the welcome page on first run, regenerates that page and creates browsers, and each later action
 * changes the list and then calls save() right away. Browsers are attached only once MCEF reports
 * it is initialized, so a tab can exist without one until spawnBrowsers() runs again. The welcome
 * page is an HTML resource whose placeholders are filled with translated strings and the current
 * key names, then written next to tabs.json.
 */
package com.gartalia.craftbrowser;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;

/** Owns the live tab list + persistence on disk. */
public class TabManager {

    /**
     * Fallback page used when a saved list ends up empty or the last tab is closed.
     */
    public static final String HOME_URL = "https://www.google.com";

    /**
     * One open tab: its last known address, its MCEF browser (null until MCEF is ready) and
     * whether it is left out of tabs.json.
     */
    public static class Tab {
        public String url;
        public MCEFBrowser browser;
        public boolean incognito;
        Tab(String url) { this.url = url; }

        /** Human label for the tab strip: host name, "Welcome", or "New tab". */
        public String title() {
            syncUrl();
            if (url == null || url.isBlank() || url.equals("about:blank")) return "New tab";
            if (url.startsWith("file:") && url.contains("welcome")) return "Welcome";
            try {
                String host = URI.create(url).getHost();
                if (host != null && !host.isBlank())
                    return host.startsWith("www.") ? host.substring(4) : host;
            } catch (Exception ignored) { }
            // A 30-character address without a host becomes its first 16 characters plus "..", 18
            // in all; 18 characters or fewer are shown whole.
            return url.length() > 18 ? url.substring(0, 16) + ".." : url;
        }

        /** Read back the page's live URL — a tab never keeps a stale address
         *  (SPA navigation, in-tab link clicks, etc. all resolve to the truth). */
        public void syncUrl() {
            if (browser == null) return;
            String current = browser.getURL();
            // Blank or about:blank results are ignored, so a page that is still loading does not
            // wipe the last real address.
            if (current != null && !current.isBlank() && !current.equals("about:blank"))
                url = current;
        }
    }

    /**
     * Pretty printing keeps tabs.json readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolves config/craftbrowser beneath the path taken from the client instance when the class
     * loads.
     */
    private static final Path DIR = Minecraft.m_91087_()
            .f_91069_.toPath().resolve("config").resolve("craftbrowser");
    private static final Path TABS_FILE = DIR.resolve("tabs.json");
    private static final Path WELCOME_FILE = DIR.resolve("welcome.html");

    public final List<Tab> tabs = new ArrayList<>();
    /**
     * Index into tabs; it can briefly point past the end after loading or removal and is clamped
     * before use.
     */
    public int active = 0;

    public void load() {
        try { Files.createDirectories(DIR); } catch (IOException e) { CraftBrowser.LOGGER.error("Could not create config dir", e); }

        // First run is decided only by whether tabs.json exists, not by what it holds.
        boolean firstRun = !Files.exists(TABS_FILE);
        if (!firstRun) {
            try {
                // A null result is treated like a file without tabs, through the check below.
                JsonObject root = GSON.fromJson(Files.readString(TABS_FILE, StandardCharsets.UTF_8), JsonObject.class);
                if (root != null && root.has("tabs")) {
                    for (var el : root.getAsJsonArray("tabs")) {
                        // An entry without "url" throws and ends parsing; tabs already added stay
                        // in the list.
                        String url = el.getAsJsonObject().get("url").getAsString();
                        if (url != null && !url.isBlank()) tabs.add(new Tab(url));
                    }
                    // The stored index is not checked here; clampActive() below pulls it into
                    // range.
                    active = root.has("active") ? root.get("active").getAsInt() : 0;
                }
            } catch (Exception e) {
                CraftBrowser.LOGGER.error("Could not read tabs.json, starting fresh", e);
            }
        }
        // First run ever: open the welcome page. Otherwise repair an emptied list.
        if (firstRun) openWelcome();
        else if (tabs.isEmpty()) tabs.add(new Tab(HOME_URL));
        // (Re)write the welcome page on every start so translations track the locale.
        writeWelcomeFile();
        // Clamping runs after any repair so the index matches the final list.
        clampActive();
        spawnBrowsers();
        // A still-alive welcome tab picks up freshly generated (e.g. translated) HTML.
        String welcomeUrl = WELCOME_FILE.toUri().toString();
        // Reloads each welcome tab that already has a browser so it shows the file just written.
        for (Tab t : tabs)
            if (t.browser != null && welcomeUrl.equals(t.url)) t.browser.loadURL(welcomeUrl);
    }

    public void save() {
        // Uses each browser's live address, so a tab that navigated after opening saves where it
        // is now.
        tabs.forEach(Tab::syncUrl); // persist each tab's CURRENT page, not its opening URL
        // If this empties the list, clampActive() resets the index to 0.
        tabs.removeIf(t -> t.url == null || t.url.isBlank());
        clampActive();
        JsonArray arr = new JsonArray();
        int persistedActive = 0, persistedIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            Tab t = tabs.get(i);
            if (t.incognito) continue; // incognito tabs never persist
            JsonObject o = new JsonObject();
            o.addProperty("url", t.url);
            arr.add(o);
            // Maps the active index into the list without incognito tabs: with [A, incognito B, C]
            // and active 2, the file holds [A, C] and active 1. An incognito active tab leaves 0.
            if (i == active) persistedActive = persistedIndex;
            persistedIndex++;
        }
        JsonObject root = new JsonObject();
        root.addProperty("active", persistedActive);
        root.add("tabs", arr);
        try {
            Files.createDirectories(DIR);
            Files.writeString(TABS_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) { CraftBrowser.LOGGER.error("Could not save tabs.json", e); }
    }

    /** Creates CEF browsers for tabs that don't have one yet (no-op until MCEF is ready). */
    public void spawnBrowsers() {
        // Tabs keep a null browser until a later call succeeds; title() still works on them.
        if (!MCEF.isInitialized()) return;
        for (Tab tab : tabs)
            if (tab.browser == null) tab.browser = MCEF.createBrowser(tab.url, false);
    }

    // ── Actions (all immediate, persist on the spot) ───────────────────────

    public Tab current() {
        // Returns null only for an empty list; otherwise the index is clamped first so get() stays
        // in range.
        if (tabs.isEmpty()) return null;
        clampActive();
        return tabs.get(active);
    }

    public Tab open(String url) { return open(url, false); }

    /** Opens a tab. Incognito tabs never persist. */
    public Tab open(String url, boolean incognito) {
        Tab tab = new Tab(url);
        tab.incognito = incognito;
        if (MCEF.isInitialized()) tab.browser = MCEF.createBrowser(url, false);
        tabs.add(tab);
        // A new tab is appended at the end and becomes the active one.
        active = tabs.size() - 1;
        save();
        return tab;
    }

    public void close(int index) {
        // Out-of-range indexes are ignored and nothing is saved.
        if (index < 0 || index >= tabs.size()) return;
        Tab tab = tabs.remove(index);
        if (tab.browser != null) tab.browser.close();
        // The list is never left empty: the last tab closed is replaced by one on HOME_URL.
        if (tabs.isEmpty()) {
            Tab fresh = new Tab(HOME_URL);
            if (MCEF.isInitialized()) fresh.browser = MCEF.createBrowser(HOME_URL, false);
            tabs.add(fresh);
        }
        // Closing a tab before the active one shifts the index down, so the same tab stays
        // active. With active=2, close(0) gives 1; an index left out of range is clamped.
        if (index < active) active--;
        clampActive();
        save();
    }

    public void select(int index) {
        if (index < 0 || index >= tabs.size()) return;
        active = index;
        save();
    }

    private void clampActive() {
        // With 3 tabs an index of 5 or -1 becomes 2; with no tabs it becomes 0.
        if (active < 0 || active >= tabs.size()) active = Math.max(0, tabs.size() - 1);
    }

    /** Switches to an already-open welcome tab, or opens one. Regenerates the page
     *  first — in the player's currently selected language. */
    public void openWelcome() {
        // If the template is missing or cannot be written, no tab is opened or selected.
        if (!writeWelcomeFile()) return;
        String welcomeUrl = WELCOME_FILE.toUri().toString();
        for (int i = 0; i < tabs.size(); i++) {
            // Matches tabs by their stored URL against the file URI, so an existing welcome tab is
            // reused instead of duplicated.
            if (welcomeUrl.equals(tabs.get(i).url)) {
                active = i;
                if (tabs.get(i).browser != null) tabs.get(i).browser.loadURL(welcomeUrl);
                save();
                return;
            }
        }
        open(welcomeUrl);
    }

    /** Renders HelloUser.html with the player's current locale baked in and the
     *  bound keys spliced over the KEY_* placeholders. Regenerated on every
     *  welcome open so a language change (or a rebind) is always reflected. */
    private boolean writeWelcomeFile() {
        // getResourceAsStream returns null when the resource is absent, which is reported as false
        // without an exception.
        try (InputStream in = TabManager.class.getResourceAsStream("/assets/craftbrowser/HelloUser.html")) {
            if (in == null) return false;
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);

            // Localized content: %%TOKENS%% filled straight from the active lang file.
            Map<String, String> tokens = new LinkedHashMap<>();
            tokens.put("%%TITLE%%", I18n.m_118938_("gui.craftbrowser.welcome.title"));
            tokens.put("%%TAGLINE%%", I18n.m_118938_("gui.craftbrowser.welcome.tagline"));
            // The hero text gets a KEY_BROWSER placeholder as its argument; it only turns into a
            // key name because the key pass below runs after this token pass.
            tokens.put("%%HERO%%", I18n.m_118938_("gui.craftbrowser.welcome.hero", "<kbd>KEY_BROWSER</kbd>"));
            tokens.put("%%CONTROLS%%", I18n.m_118938_("gui.craftbrowser.welcome.controls"));
            tokens.put("%%LINKS%%", I18n.m_118938_("gui.craftbrowser.welcome.links"));
            tokens.put("%%ROW_BROWSER%%", I18n.m_118938_("key.craftbrowser.toggle_browser"));
            tokens.put("%%ROW_PIP%%", I18n.m_118938_("key.craftbrowser.toggle_pip"));
            tokens.put("%%ROW_SCROLL_UP%%", I18n.m_118938_("key.craftbrowser.scroll_up"));
            tokens.put("%%ROW_SCROLL_DOWN%%", I18n.m_118938_("key.craftbrowser.scroll_down"));
            tokens.put("%%ROW_FULLSCREEN%%", I18n.m_118938_("gui.craftbrowser.welcome.fullscreen"));
            tokens.put("%%ROW_RESIZE%%", I18n.m_118938_("gui.craftbrowser.welcome.resize"));
            tokens.put("%%ROW_RESIZE_MOUSE%%", I18n.m_118938_("gui.craftbrowser.welcome.resize_mouse"));
            tokens.put("%%RESIZE_MOUSE_HINT%%", I18n.m_118938_("gui.craftbrowser.welcome.resize_mouse_hint"));
            tokens.put("%%ROW_REBIND%%", I18n.m_118938_("gui.craftbrowser.welcome.rebind"));
            tokens.put("%%REBIND_PATH%%", I18n.m_118938_("gui.craftbrowser.welcome.rebind_path"));
            tokens.put("%%MCEF_TITLE%%", I18n.m_118938_("gui.craftbrowser.welcome.mcef_title"));
            tokens.put("%%MCEF_DESC%%", I18n.m_118938_("gui.craftbrowser.welcome.mcef_desc"));
            tokens.put("%%MODS_TITLE%%", I18n.m_118938_("gui.craftbrowser.welcome.mods_title"));
            tokens.put("%%MODS_DESC%%", I18n.m_118938_("gui.craftbrowser.welcome.mods_desc"));
            tokens.put("%%CTA%%", I18n.m_118938_("gui.craftbrowser.welcome.cta"));
            // Screens section
            tokens.put("%%SCREENS_TITLE%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.title"));
            tokens.put("%%SCREENS_DESC%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.desc"));
            tokens.put("%%SCREENS_CRAFT_T%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.craft_t"));
            tokens.put("%%SCREENS_CRAFT_D%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.craft_d"));
            tokens.put("%%SCREENS_URL_T%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.url_t"));
            tokens.put("%%SCREENS_URL_D%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.url_d"));
            tokens.put("%%SCREENS_MANAGE_T%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.manage_t"));
            tokens.put("%%SCREENS_MANAGE_D%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.manage_d"));
            tokens.put("%%SCREENS_BUILD%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.build"));
            tokens.put("%%SCREENS_INTERACT%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.interact"));
            tokens.put("%%SCREENS_SCROLL%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.scroll"));
            tokens.put("%%SCREENS_LOCK%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.lock"));
            tokens.put("%%SCREENS_BREAK%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.break_"));
            tokens.put("%%SCREENS_LIMIT%%", I18n.m_118938_("gui.craftbrowser.welcome.screens.limit"));
            // String.replace swaps every literal occurrence; the %% wrapping keeps these tokens
            // apart from the KEY_* names.
            for (var e : tokens.entrySet()) html = html.replace(e.getKey(), e.getValue());

            // The live bound keys.
            Map<String, String> keys = new LinkedHashMap<>();
            keys.put("KEY_BROWSER", boundKeyName("key.craftbrowser.toggle_browser"));
            keys.put("KEY_PIP_GROW", boundKeyName("key.craftbrowser.pip_grow"));
            keys.put("KEY_PIP_SHRINK", boundKeyName("key.craftbrowser.pip_shrink"));
            // KEY_PIP comes after KEY_PIP_GROW and KEY_PIP_SHRINK because the map keeps insertion
            // order and replacement matches substrings; done first, it would turn "KEY_PIP_GROW"
            // into the key name followed by "_GROW".
            keys.put("KEY_PIP", boundKeyName("key.craftbrowser.toggle_pip"));
            keys.put("KEY_SCROLL_UP", boundKeyName("key.craftbrowser.scroll_up"));
            keys.put("KEY_SCROLL_DOWN", boundKeyName("key.craftbrowser.scroll_down"));
            for (var e : keys.entrySet()) html = html.replace(e.getKey(), e.getValue());

            // Creates the folder if absent, since this can run on its own through openWelcome().
            Files.createDirectories(DIR);
            Files.writeString(WELCOME_FILE, html, StandardCharsets.UTF_8);
            return true;
        } catch (Exception e) {
            CraftBrowser.LOGGER.error("Could not prepare welcome page", e);
            return false;
        }
    }

    /** Live, locale-aware name of the key bound to {@code mappingName}. */
    private static String boundKeyName(String mappingName) {
        // Returns the first mapping whose m_90860_() equals mappingName, rendered through
        // m_90863_().getString(); with no match the page shows "?".
        for (var mapping : Minecraft.m_91087_().f_91066_.f_92059_)
            if (mapping.m_90860_().equals(mappingName))
                return mapping.m_90863_().getString();
        return "?";
    }
}
