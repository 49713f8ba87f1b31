/*
 * Starts from a saved PiP place of 100,50 with size 200x120 and checks the keys that act on PiP. =
 * and - resize it, up and down send wheel events at 0,0, and every change is written back to
 * pip.json. Size stays at no more than 90% of the 427x240 GUI and no less than 96x54, and the
 * window is moved back on screen after it grows.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: scroll and resize keys; the place kept in pip.json. */
class PipKeysTest {
    @Test
    void keysScrollAndResizeWithinLimits(@TempDir Path dir) throws Exception {
        Path json = dir.resolve("config/craftbrowser/pip.json");
        Files.createDirectories(json.getParent());
        Files.writeString(json, "{\"x\":100,\"y\":50,\"w\":200,\"h\":120}");
        Minecraft mc = Play.start(dir);
        Play.run("tick 12", "join", "key P", "tick 2");
        MCEFBrowser b = Play.page();
        String f = String.join("", mc.frame());
        assertTrue(f.contains("(100.00 50.00 0.00)") && f.contains("(300.00 170.00 0.00)"), f);
        // The page renders at twice the PiP's GUI size, so 200x120 becomes 400x240.
        assertEquals("400x240", b.getWidth() + "x" + b.getHeight());
        Play.run("key EQUAL", "tick");
        // One = step grows the size by 15%: 200 becomes 230 and 120 becomes 138, which gives
        // 460x276 page pixels.
        assertEquals("460x276", b.getWidth() + "x" + b.getHeight());
        assertTrue(Files.readString(json).contains("\"w\": 230"));
        Play.run("key UP", "tick");
        assertEquals("wheel 0,0 1.0", b.getLastMouse());
        Play.run("key DOWN", "tick");
        assertEquals("wheel 0,0 -1.0", b.getLastMouse());
        Play.run("key MINUS", "tick");
        // One - step takes 230 back to 200.
        assertEquals(200, PipRenderer.pipW);
        // at most 90 % of 427x240, moved back on screen
        for (int i = 0; i < 6; i++) Play.run("key EQUAL");
        Play.run("tick");
        // Six steps reach the 384x216 cap, and the window is pushed back so its far edges meet the
        // screen's: 427-384=43 and 240-216=24.
        assertArrayEquals(new int[] {43, 24, 384, 216}, new int[] {PipRenderer.pipX, PipRenderer.pipY, PipRenderer.pipW, PipRenderer.pipH});
        // on a screen; at least 96x54
        Play.run("screen pause");
        for (int i = 0; i < 11; i++) Play.run("key MINUS");
        // Eleven - steps from the cap end at the 96x54 floor, which is 192x108 page pixels.
        assertEquals("192x108", b.getWidth() + "x" + b.getHeight());
        // The scroll keys still work while another screen is open.
        Play.run("key UP");
        assertEquals("wheel 0,0 1.0", b.getLastMouse());
    }
}
