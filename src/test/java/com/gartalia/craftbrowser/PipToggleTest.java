/*
 * Follows PiP through P presses and the toolbar button. After joining a world it draws at the
 * default 10,10 with a 640x360 page, also over the pause screen, and P turns it off and on again.
 * Opening the browser screen suspends it so that only one quad is drawn, and the toolbar button
 * closes the screen and brings PiP back. A P pressed right after B in the same tick ends with PiP
 * shown and no screen open.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: P, the toolbar button; drawn on the HUD and over screens, not on the browser screen. */
class PipToggleTest {
    /**
     * The frame as one string, since positions and quads are matched by substring.
     */
    static String frame(Minecraft mc) { return String.join("\n", mc.frame()); }

    @Test
    void pipTurnsOnAndOff(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "join", "key P", "tick 2");
        assertTrue(frame(mc).contains("(10.00 10.00 0.00)"));
        assertEquals("640x360", Play.page().getWidth() + "x" + Play.page().getHeight());
        Play.run("screen pause");
        assertTrue(frame(mc).contains("(10.00 10.00 0.00)"));
        Play.run("key P");
        assertFalse(PipRenderer.pipActive);
        assertFalse(frame(mc).contains("quad"));
        Play.run("key P");
        assertTrue(frame(mc).contains("(10.00 10.00 0.00)"));
        Play.run("key B");
        assertTrue(mc.f_91080_ instanceof BrowserScreen);
        assertFalse(PipRenderer.pipActive);
        // Exactly one quad, because splitting on it gives two pieces: the browser screen's page is
        // drawn and PiP is not.
        assertEquals(1, frame(mc).split("quad").length - 1);
        Play.run("click 374 33");
        assertNull(mc.f_91080_);
        assertTrue(PipRenderer.pipActive);
        assertEquals(640, Play.page().getWidth());
        Play.run("key P", "tick");
        assertFalse(PipRenderer.pipActive);
        // P queued behind B: the browser screen opens, then gives way to the PiP
        Play.run("key B", "key P", "tick");
        assertNull(mc.f_91080_);
        assertTrue(PipRenderer.pipActive);
    }
}
