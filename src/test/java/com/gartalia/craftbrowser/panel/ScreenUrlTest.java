/*
 * Tests the URL editor and the server's set-URL checks on one client and world shared by both
 * tests, whose walls are built far apart in x. One test sets, edits and clears a 3 x 2 wall's URL
 * through the editor and checks all six cells on both sides; the other calls handleSetUrl by
 * reflection to test each refusal without packets.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.Play;
import com.gartalia.craftbrowser.panel.client.ScreenUrlScreen;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: the URL editor sets the URL of every cell; handleSetUrl's checks. */
class ScreenUrlTest {
    @TempDir static Path dir;
    static Minecraft mc;

    @BeforeAll static void join() { mc = Play.start(dir); run("tick 12", "join"); }

    static String url(Level l, int x, int y) { return l.m_7702_(new BlockPos(x, y, -3)).m_187482_().toString().replaceAll(".*url=|}", ""); }

    /** URLs of the live browsers of this test's wall (the other test's pages are on a.org). */
    static List<String> pages() { return MCEF.browsers().stream().map(MCEFBrowser::getURL).filter(u -> u.contains("example")).toList(); }

    /**
     * Needs an open screen whose first widget is the URL box.
     */
    static String field() { return ((EditBox) mc.f_91080_.m_6702_().get(0)).m_94155_(); }

    @Test void useOpensTheEditorAndAcceptSetsEveryCell() {
        for (int x = -1; x < 2; x++) run("tp " + (x + .5) + " 64 0.5", "place " + x + " 64 -3", "place " + x + " 65 -3");
        run("tick", "look 0.5 65 -2.9", "use");
        assertTrue(mc.f_91080_ instanceof ScreenUrlScreen);
        assertEquals("https://", field());
        run("key A ctrl", "type example.org", "click 80 145", "tick");
        assertNull(mc.f_91080_);
        for (Level l : List.of(mc.server().overworld, mc.f_91073_)) for (int x = -1; x < 2; x++) for (int y = 64; y < 66; y++)
            assertEquals("https://example.org", url(l, x, y));
        // Sneak-use reopens the editor on a wall that already has a URL, filled with that URL.
        run("sneak on", "use", "sneak off");
        assertEquals("https://example.org", field());
        run("key A ctrl", "type example.org/second", "click 80 145", "tick");
        assertEquals(List.of("https://example.org/second"), pages());
        // The button at 300,145 clears the URL, and the wall's browser closes with it.
        run("sneak on", "use", "sneak off", "click 300 145", "tick");
        assertEquals("", url(mc.f_91073_, 1, 65));
        assertEquals(List.of(), pages());
    }

    @Test void setUrlIsRefusedFarAwayOnUnformedCellsForOtherSchemesAndOver512Chars() throws Exception {
        run("tp 10.5 64 0.5", "place 10 64 -3", "tp 20.5 64 0.5", "place 20 64 -3", "place 21 64 -3", "place 20 65 -3");
        Method set = ScreenNetwork.class.getDeclaredMethod("handleSetUrl", ScreenNetwork.C2SSetUrl.class, ServerPlayer.class);
        set.setAccessible(true);
        ServerPlayer p = mc.server().player;
        BlockPos one = new BlockPos(10, 64, -3);
        // Cells 20,64, 21,64 and 20,65 make an L, not a rectangle, so 20,65 is unformed and
        // refused.
        set.invoke(null, new ScreenNetwork.C2SSetUrl(new BlockPos(20, 65, -3), "https://a.org"), p);
        set.invoke(null, new ScreenNetwork.C2SSetUrl(one, "https://" + "a".repeat(505)), p);
        set.invoke(null, new ScreenNetwork.C2SSetUrl(one, "file:///etc"), p);
        assertEquals(ChatFormatting.RED, mc.lastShown.m_7383_().getColor());
        assertEquals("action bar: Only http:// and https:// URLs", Play.lastMessage());
        // About 43 blocks from the cell is too far; the accept at about 33 blocks below shows the
        // reach lies between.
        run("tp 10.5 64 40");
        set.invoke(null, new ScreenNetwork.C2SSetUrl(one, "https://a.org"), p);
        assertEquals("", url(mc.server().overworld, 10, 64) + url(mc.server().overworld, 20, 65));
        run("tp 10.5 64 30");
        set.invoke(null, new ScreenNetwork.C2SSetUrl(one, "https://a.org"), p);
        assertEquals("https://a.org", url(mc.server().overworld, 10, 64));
    }
}
