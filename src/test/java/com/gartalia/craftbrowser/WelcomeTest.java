/*
 * Checks that the first session opens config/craftbrowser/welcome.html, written with every
 * placeholder filled and the current key names in place. It also checks that the help button at
 * 410,30 switches to a welcome tab that is already open, or opens one when none is left.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the welcome page, on the first run and by the help button. */
class WelcomeTest {
    @Test
    void firstRunAndHelpShowTheWelcomePage(@TempDir Path dir) throws Exception {
        Play.start(dir);
        Play.run("tick 12", "key B");
        Path page = dir.resolve("config/craftbrowser/welcome.html");
        String url = page.toUri().toString();
        TabManager tm = BrowserScreen.sessionOrNull();
        assertEquals(url, Play.page().getURL());
        String html = Files.readString(page);
        // No unfilled %% markers, KEY_ names or raw key ids may remain in the page.
        for (String left : new String[] {"%%", "KEY_", "craftbrowser."}) assertFalse(html.contains(left), left);
        assertTrue(html.contains("<h1>Welcome to CraftBrowser</h1>"));
        assertTrue(html.contains("Press <kbd>B</kbd> to open"));
        assertTrue(html.contains("<kbd>P</kbd></td><td>Picture-in-picture"));
        assertTrue(html.contains("<kbd>=</kbd> / <kbd>-</kbd></td><td>Resize PiP"));
        assertTrue(html.contains("<kbd>Up Arrow</kbd></td><td>PiP scroll up"));
        Play.run("key T ctrl", "click 410 30"); // help selects the open welcome tab
        assertEquals(2, tm.tabs.size());
        assertEquals(0, tm.active);
        // After the welcome tab is closed, help opens a new one at index 1, behind the home tab.
        Play.run("key W ctrl", "click 410 30"); // or opens one
        assertEquals(2, tm.tabs.size());
        assertEquals(1, tm.active);
        assertEquals(url, Play.page().getURL());
    }
}
