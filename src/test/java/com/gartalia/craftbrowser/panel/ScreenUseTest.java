/*
 * Checks input on a wall showing a page: aiming sends a mouse move at the aimed pixel, use sends a
 * release there and focuses the browser, the wheel reaches the page only without sneaking or
 * holding a web_screen item, and H toggles a lock under which use neither clicks nor opens the
 * editor.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: aiming, use and the wheel reach the page at the aimed point; H locks the screens. */
class ScreenUseTest {
    @Test void aimUseScrollAndLock(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        run("tick 12", "join");
        for (int x = -1; x < 2; x++) run("tp " + (x + .5) + " 64 0.5", "place " + x + " 64 -3", "place " + x + " 65 -3");
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetUrl(new BlockPos(-1, 64, -3), "https://example.org"));
        run("tick 2", "look -0.5 64.5 -1.98", "tick");
        MCEFBrowser b = MCEF.browsers().get(0);
        // x -0.5 is half a block in from the wall's left edge at -1 and y 64.5 is 1.5 blocks under
        // its top at 66; at 160 pixels a block from the top-left that gives 80,240.
        assertEquals("move 80,240", b.getLastMouse());
        run("use");
        assertEquals("release 80,240 b0", b.getLastMouse());
        assertTrue(b.hasFocus());
        run("scroll 0 0 -1", "sneak on", "scroll 0 0 1", "sneak off", "hold web_screen", "scroll 0 0 1", "hold none");
        assertEquals("wheel 80,240 -1.0", b.getLastMouse());
        run("key H", "tick", "use");
        String locked = "action bar: Web Screens locked (H to unlock)";
        assertEquals(List.of(locked, locked), mc.messages.subList(mc.messages.size() - 2, mc.messages.size()));
        assertEquals("wheel 80,240 -1.0", b.getLastMouse());
        assertNull(mc.f_91080_);
        run("key H", "tick");
        assertEquals("action bar: Web Screens unlocked (H to lock)", Play.lastMessage());
    }
}
