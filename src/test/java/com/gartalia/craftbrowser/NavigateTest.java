/*
 * Drives the URL bar and toolbar of a browser session. A typed address loads with https added and
 * the page scripts injected. The back and forward buttons update the bar, F5 and the reload button
 * start a load, plain words become a search, and back from there reaches TabManager.HOME_URL. The
 * last steps check that text being typed into the bar survives when the page changes underneath
 * it.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEFBrowser;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the URL bar, back/forward/reload/home, and the page scripts. */
class NavigateTest {
    @Test
    void urlBarAndButtonsNavigate(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "key B", "tick", "key L ctrl", "type example.org/a", "key ENTER");
        MCEFBrowser b = Play.page();
        assertEquals("https://example.org/a", b.getURL());
        List<String> s = b.getScripts();
        // The last two scripts injected on load are the fullscreen hook followed by the volume
        // hook.
        assertTrue(s.get(s.size() - 2).contains("__craftbrowserFs") && s.get(s.size() - 1).contains("__cbVol"));
        int n = s.size();
        Play.run("tick", "click 200 34", "key A ctrl", "type example.org/b", "key ENTER", "tick");
        // Three injection points times the two scripts gives the six extra scripts.
        assertEquals(n + 6, b.getScripts().size()); // at load end, start and end
        EditBox bar = (EditBox) mc.f_91080_.m_6702_().stream().filter(w -> w instanceof EditBox).findFirst().get();
        // The frame lets the bar pick up the URL that going back produced.
        Play.run("click 10 30", "frame"); // back
        assertEquals("https://example.org/a", bar.m_94155_());
        Play.run("click 30 30"); // forward
        mc.tick(); // the display handler, without a frame
        assertEquals("https://example.org/b", bar.m_94155_());
        Play.run("key F5");
        assertTrue(b.isLoading());
        Play.run("tick", "click 50 30");
        // The second reload comes from the button at 50,30 and also leaves the page loading.
        assertTrue(b.isLoading());
        Play.run("click 70 30", "key L ctrl", "key A ctrl", "type minecraft mods", "key ENTER");
        assertEquals("https://www.google.com/search?q=minecraft+mods", b.getURL());
        Play.run("click 10 30");
        // Back from the search returns to the home page that the button at 70,30 loaded.
        assertEquals(TabManager.HOME_URL, b.getURL());
        Play.run("key L ctrl", "type example.org/c");
        b.loadURL("https://other.net/"); // the page moves on while typing, so the tab's title changes
        Play.run("tick", "type /d", "key ENTER");
        // The typed text won over the page's move, so example.org/c plus /d loads rather than
        // other.net.
        assertEquals("https://example.org/c/d", b.getURL());
    }
}
