/*
 * Drives one browser session through fullscreen. The toolbar button at 394,33 hides every widget
 * and stretches the page over the whole 427x240 GUI. An F12 hint shows for a fixed number of
 * ticks. ESC then steps back one layer at a time: first fullscreen, then the URL box's focus, then
 * the screen itself.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: fullscreen from the toolbar button and F12, its hint, and ESC's order. */
class FullscreenTest {
    @Test
    void pageFillsTheScreenAndEscUnwinds(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        // tick 12 lets the browser get ready before B opens the browser screen, and the click hits
        // the fullscreen button.
        Play.run("tick 12", "key B", "tick", "click 394 33");
        BrowserScreen s = (BrowserScreen) mc.f_91080_;
        String f = String.join("\n", mc.frame());
        assertTrue(s.m_6702_().isEmpty());
        assertTrue(f.contains("(0.00 0.00 0.00)") && f.contains("(427.00 240.00 0.00)"), f);
        // 854x480 is 427x240 at GUI scale 2, which is the whole window.
        assertEquals("854x480", Play.page().getWidth() + "x" + Play.page().getHeight());
        // After 89 more ticks the hint is still drawn, and one tick later it is gone, so its
        // lifetime ends exactly on that boundary.
        Play.run("tick 89");
        assertTrue(String.join("", mc.frame()).contains("Press F12 to leave fullscreen"));
        Play.run("tick");
        assertFalse(String.join("", mc.frame()).contains("Press F12"));
        Play.run("key ESCAPE");
        assertSame(s, mc.f_91080_);
        assertFalse(s.m_6702_().isEmpty());
        // 838 is 16 page pixels (8 GUI units) narrower than fullscreen, which is the margin the
        // normal layout leaves.
        assertEquals(838, Play.page().getWidth());
        Play.run("key F12");
        assertTrue(s.m_6702_().isEmpty());
        Play.run("key F12", "key L ctrl");
        EditBox url = (EditBox) s.m_7222_();
        assertTrue(url.m_93696_());
        // The first ESC only takes focus from the URL box, and the second one closes to the title
        // screen.
        Play.run("key ESCAPE");
        assertSame(s, mc.f_91080_);
        assertFalse(url.m_93696_());
        Play.run("key ESCAPE");
        assertTrue(mc.f_91080_ instanceof TitleScreen);
    }
}
