/*
 * Joins a world once, builds walls of Web Screens at z = -3, and reads the block entity data of
 * cells on both the server level and the client level to check ScreenFormer. A full rectangle of
 * one facing forms one screen with a shared origin and size. Breaking a cell unforms the cells
 * that are left back to 1x1, and a width over PanelConfig.MAX_PANEL_WIDTH does not form. The last
 * test sets a URL over the network, leaves and rejoins, and checks that the data and the
 * registration survive while the old level can be collected.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.gartalia.craftbrowser.Play;
import com.gartalia.craftbrowser.panel.block.ScreenFormer;

import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15 and the rules of ScreenFormer: walls of Web Screens form, split and are kept with the world. */
class FormingTest {
    @TempDir static Path dir;
    static Minecraft mc;

    @BeforeAll static void join() { mc = Play.start(dir); run("join"); }

    /**
     * The block entity's data as a string such as {formed=true, ox=-1, ...}, compared whole or by
     * its start.
     */
    static String at(Level l, int x, int y, int z) { return l.m_7702_(new BlockPos(x, y, z)).m_187482_().toString(); }

    /** Places a w x h wall at z = -3 from x0 up, the player standing in front of it. */
    static void wall(int x0, int w, int h) {
        // The player is teleported in front of each column before placing, so every cell of the
        // wall gets the same facing.
        for (int x = x0; x < x0 + w; x++) for (int y = 64; y < 64 + h; y++) run("tp " + (x + .5) + " 64 0.5", "place " + x + " " + y + " -3");
    }

    /**
     * The server level and the client level, so each check also shows that both sides agree.
     */
    static List<Level> both() { return List.of(mc.server().overworld, mc.f_91073_); }

    @Test void aWallFormsOneScreenAndBreakingItsBottomMiddleUnformsTheRest() {
        wall(-1, 3, 2);
        for (Level l : both()) for (int x = -1; x < 2; x++) for (int y = 64; y < 66; y++)
            assertEquals("{formed=true, ox=-1, oy=64, oz=-3, w=3, h=2, url=}", at(l, x, y, -3));
        run("break 0 64 -3");
        for (Level l : both()) for (int x = -1; x < 2; x++) for (int y = 64; y < 66; y++)
            if (x != 0 || y > 64) assertTrue(at(l, x, y, -3).matches("\\{formed=false.*w=1, h=1.*"));
    }

    @Test void onlyFullRectanglesOfOneFacingWithinTheLimitForm() {
        run("tp 10.5 64 0.5", "place 10 64 -3", "place 11 64 -3", "place 10 65 -3");
        // An L of three cells is not a rectangle and stays unformed.
        assertTrue(at(mc.server().overworld, 10, 65, -3).startsWith("{formed=false"));
        wall(20, 3, 2);
        run("break 22 64 -3", "break 22 65 -3");
        // Breaking the whole right column leaves a 2x2 rectangle, which forms again.
        assertEquals("{formed=true, ox=20, oy=64, oz=-3, w=2, h=2, url=}", at(mc.server().overworld, 21, 65, -3));
        // Placed with the player standing elsewhere, so this cell gets its own facing and stays a
        // 1x1 screen beside the 2x2 wall at 50.
        run("tp 55.5 64 -2.5", "place 52 64 -3");
        wall(50, 2, 2);
        assertEquals("{formed=true, ox=50, oy=64, oz=-3, w=2, h=2, url=}", at(mc.server().overworld, 51, 64, -3));
        assertEquals("{formed=true, ox=52, oy=64, oz=-3, w=1, h=1, url=}", at(mc.server().overworld, 52, 64, -3));
        wall(30, 12, 1);
        // A row 12 wide is still within the limit and forms.
        assertTrue(at(mc.server().overworld, 30, 64, -3).contains("w=12"));
        wall(42, 1, 1);
        // One more cell at 42 makes the row 13 wide, past the limit, so the whole row unforms.
        assertTrue(at(mc.server().overworld, 30, 64, -3).startsWith("{formed=false"));
    }

    /** NBT round trip; onLoad registers the loaded cells in ScreenRegistry, so recomputeAll still finds them. */
    @Test void leavingAndJoiningKeepsTheScreenAndItsRegistration() {
        wall(60, 2, 1);
        // Sent to the server for the origin cell, and every cell of the screen then reports the
        // URL.
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetUrl(new BlockPos(60, 64, -3), "https://a.org"));
        WeakReference<Level> left = new WeakReference<>(mc.server().overworld);
        run("tick", "leave", "join");
        // Up to 20 collections give the old level a chance to be freed, and a strong reference
        // held anywhere would keep it alive.
        for (int i = 0; i < 20 && left.get() != null; i++) System.gc();
        assertNull(left.get()); // ScreenRegistry lets the left level go
        for (Level l : both()) assertEquals("{formed=true, ox=60, oy=64, oz=-3, w=2, h=1, url=https://a.org}", at(l, 61, 64, -3));
        // With the limit at 1, recomputeAll regroups every registered cell and the 2-wide screen
        // can no longer form; the limit goes back to 12 straight after.
        PanelConfig.MAX_PANEL_WIDTH.set(1);
        ScreenFormer.recomputeAll(mc.server().overworld);
        PanelConfig.MAX_PANEL_WIDTH.set(12);
        assertTrue(at(mc.server().overworld, 61, 64, -3).startsWith("{formed=false"));
    }
}
