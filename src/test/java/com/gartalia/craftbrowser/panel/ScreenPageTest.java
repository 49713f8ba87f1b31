/*
 * Follows a 3 x 2 wall's browser: a URL set on one cell opens a single browser for the whole wall,
 * then drawn as the page, and it closes when the player moves far off, a cell breaks or the player
 * leaves, and opens again on return or repair.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.Play;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: a wall with a URL shows its page through a browser of its pixel size, closed when far, broken or left. */
class ScreenPageTest {
    /**
     * Draws a fresh frame and tells whether any quad's texture description starts with the given
     * text.
     */
    static boolean drawn(Minecraft mc, String quad) { return mc.frame().stream().anyMatch(l -> l.startsWith("quad " + quad)); }

    @Test void theWallShowsItsPage(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        // Twelve ticks pass MCEF's ten-tick start-up, before which no browser can be created.
        run("tick 12", "join");
        for (int x = -1; x < 2; x++) run("tp " + (x + .5) + " 64 0.5", "place " + x + " 64 -3", "place " + x + " 65 -3");
        assertTrue(drawn(mc, "craftbrowser:textures/gui/screen_idle.png"));
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetUrl(new BlockPos(-1, 64, -3), "https://example.org"));
        run("tick 4");
        assertEquals(1, MCEF.browsers().size());
        MCEFBrowser b = MCEF.browsers().get(0);
        // Three cells by two at 160 pixels a cell give 480 x 320.
        assertEquals("https://example.org 480x320", b.getURL() + " " + b.getWidth() + "x" + b.getHeight());
        assertTrue(drawn(mc, "page https://example.org"));
        assertTrue(b.getScripts().contains("if(window.__cbApplyAtt){window.__cbApplyAtt(1.000);}"));
        run("tp 0.5 64 70", "tick");
        assertTrue(b.isClosed() && MCEF.browsers().isEmpty());
        run("tp 0.5 64 40", "tick");
        assertEquals(1, MCEF.browsers().size());
        run("tp 0.5 64 0.5", "tick", "break -1 64 -3");
        assertTrue(MCEF.browsers().isEmpty());
        run("place -1 64 -3", "tick");
        assertEquals(1, MCEF.browsers().size());
        run("leave");
        assertTrue(MCEF.browsers().isEmpty());
    }
}
