/*
 * Drives a session's tabs by key chords and by clicks on the tab strip at y 8, and checks
 * TabManager's order, active index and incognito flags. It then pins Tab.title() for plain,
 * welcome, blank, about: and data: URLs.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: tabs by keys and by the tab strip, titled by Tab.title(). */
class TabsTest {
    @Test
    void tabsOpenSelectAndClose(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "key B", "key T ctrl", "key N ctrl shift");
        TabManager tm = BrowserScreen.sessionOrNull();
        // The first-run page is titled Welcome and the home page shows its host name, and the
        // incognito tab shows the same title as the home page.
        assertEquals(List.of("Welcome", "google.com", "google.com"), mc.f_91080_.m_6702_().stream()
                .filter(w -> w instanceof com.gartalia.craftbrowser.ui.TabButton).map(w -> ((AbstractWidget) w).m_6035_().getString()).toList());
        assertEquals(2, tm.active);
        assertTrue(tm.current().incognito);
        // ctrl+TAB on the last tab wraps round to the first.
        Play.run("key TAB ctrl");
        assertEquals(0, tm.active);
        Play.run("click 150 8"); // the second tab's body
        assertEquals(1, tm.active);
        Play.run("click 345 8", "click 380 8"); // + and incognito, right of the three tabs
        // New tabs go to the end: index 3 is a normal tab and index 4 is incognito.
        assertEquals(5, tm.tabs.size());
        assertFalse(tm.tabs.get(3).incognito);
        assertTrue(tm.tabs.get(4).incognito);
        Play.run("key W ctrl", "click 150 8"); // the second tab's body
        TabManager.Tab chosen = tm.current();
        Play.run("click 80 8"); // the first tab's X
        assertEquals(3, tm.tabs.size());
        // Closing a tab before the chosen one keeps the same Tab object current, even though its
        // index drops.
        assertSame(chosen, tm.current());
        assertEquals(TabManager.HOME_URL, tm.tabs.get(0).url);
        // Closing down to the last tabs leaves one home tab rather than none, and its browser is
        // loaded with HOME_URL.
        Play.run("key W ctrl", "key W ctrl", "key W ctrl");
        assertEquals(1, tm.tabs.size());
        assertEquals(TabManager.HOME_URL, tm.current().url);
        assertEquals(TabManager.HOME_URL, Play.page().getURL());
    }

    @Test
    void titles() {
        assertEquals("example.org", new TabManager.Tab("https://www.example.org/a?b").title());
        // Any file URL ending in welcome.html is titled Welcome.
        assertEquals("Welcome", new TabManager.Tab("file:///g/config/craftbrowser/welcome.html").title());
        for (String blank : new String[] {null, " ", "about:blank"}) assertEquals("New tab", new TabManager.Tab(blank).title());
        assertEquals("about:config", new TabManager.Tab("about:config").title());
        // data: URLs are cut to their first 16 characters followed by two dots.
        assertEquals("data:text/html,<..", new TabManager.Tab("data:text/html,<p>hello</p>").title());
    }
}
