/*
 * Checks that the open browser screen forwards key presses, key releases, typed characters and
 * mouse events to the current page. Mouse positions are mapped from GUI units to page pixels. With
 * the toolbar shown the page's corner sits at GUI 4,48, and in fullscreen it sits at 0,0.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: keys, characters and the mouse reach the page at GUI coordinates x GUI scale 2. */
class PageInputTest {
    @Test
    void inputReachesThePage(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "key B", "tick");
        MCEFBrowser b = Play.page();
        mc.keyPress(65, 0);
        assertEquals("key 65 mods 0", b.getLastKey());
        mc.keyRelease(65, 0);
        assertEquals("keyup 65 mods 0", b.getLastKey());
        Play.run("type x");
        assertEquals("typed 'x'", b.getLastKey());
        Play.run("move 100 100");
        // (100-4)*2=192 and (100-48)*2=104, since page pixels are twice GUI units.
        assertEquals("move 192,104", b.getLastMouse());
        Play.run("press 100 100");
        assertEquals("press 192,104 b0", b.getLastMouse());
        assertTrue(b.hasFocus());
        // dragged over the toolbar, released there: still the page's
        Play.run("drag 200 30");
        // A press that started on the page keeps the drag, even above its top edge: (30-48)*2=-36.
        assertEquals("move 392,-36", b.getLastMouse());
        Play.run("release 200 30");
        assertEquals("release 392,-36 b0", b.getLastMouse());
        Play.run("scroll 100 100 -1");
        assertEquals("wheel 192,104 -1.0", b.getLastMouse());
        Play.run("move 200 30", "scroll 200 30 1");
        // A scroll over the toolbar does not reach the page, so the last mouse event is still the
        // earlier wheel.
        assertEquals("wheel 192,104 -1.0", b.getLastMouse());
        Play.run("key F12", "click 100 100");
        // In fullscreen the page starts at 0,0, so 100,100 maps straight to 200,200.
        assertEquals("release 200,200 b0", b.getLastMouse());
    }
}
