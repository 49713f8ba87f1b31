/*
 * Drives the PiP window with the mouse after the toolbar button at 374,33 leaves the browser
 * screen for PiP. Pressing and dragging moves the window, and the bottom-right corner resizes it.
 * A click gives the page focus, and from then on presses, drags and scrolls go to the page in page
 * pixels instead of moving the window. pip.json holds the saved place after each move.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the PiP window over a screen, by mouse. */
class PipMouseTest {
    @Test
    void pipWindowByMouse(@TempDir Path dir) throws Exception {
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "key B", "tick", "click 374 33", "move 100 100");
        MCEFBrowser b = Play.page();
        assertTrue(String.join("", mc.frame()).contains("Click to use the page, P to hide"));
        Play.run("press 100 100", "drag 101 100", "drag 102 100", "drag 103 101", "drag 104 101", "release 104 101"); // slowly
        // The four one-unit drag steps add up to a move of 4 from the default 10, so x becomes 14.
        assertTrue(Files.readString(dir.resolve("config/craftbrowser/pip.json")).contains("\"x\": 14"));
        Play.run("press 104 101", "drag 150 120", "release 150 120");
        // A further move of 46,19 gives 14+46=60 and 11+19=30.
        assertTrue(String.join("", mc.frame()).contains("(60.00 30.00 0.00)"));
        assertTrue(Files.readString(dir.resolve("config/craftbrowser/pip.json")).contains("\"x\": 60"));
        assertFalse(b.hasFocus());
        // The window spans 60..380 by 30..210 at 320x180 GUI units, so this press lands in its
        // bottom-right corner.
        Play.run("press 375 205", "drag 355 185");
        // In the middle of the drag the page keeps its old width of 640, because the resize only
        // applies on release.
        assertEquals(640, b.getWidth());
        Play.run("release 355 185");
        // The corner goes to the release point: (355-60)*2=590 and (185-30)*2=310.
        assertEquals("590x310", b.getWidth() + "x" + b.getHeight());
        Play.run("click 100 100");
        assertTrue(b.hasFocus());
        Play.run("press 100 100");
        // With focus, a press goes to the page: (100-60)*2=80 and (100-30)*2=140.
        assertEquals("press 80,140 b0", b.getLastMouse());
        Play.run("drag 110 110");
        assertEquals("move 100,160", b.getLastMouse());
        Play.run("release 110 110", "move 120 120", "frame");
        assertEquals("move 120,180", b.getLastMouse());
        // The window stayed at 60, because the drag went to the page.
        assertEquals(60, PipRenderer.pipX);
        Play.run("click 400 230");
        // 400,230 lies outside the window, which now ends at 355,185, so focus is taken away.
        assertFalse(b.hasFocus());
        Play.run("scroll 100 100 1");
        assertEquals("wheel 80,140 1.0", b.getLastMouse());
        Play.run("scroll 100 100 1 ctrl");
        // ctrl with the wheel resizes instead: 295x155 times 1.1 rounds to 325x171, which gives
        // 650x342.
        assertEquals("650x342", b.getWidth() + "x" + b.getHeight());
    }
}
