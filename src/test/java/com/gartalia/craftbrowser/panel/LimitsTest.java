/*
 * Checks the server's screen size limits end to end in one single-player client: an operator saves
 * 2 x 2 from the pause menu and a 3 x 2 wall stops forming, raw C2SSetLimits packets are clamped
 * into range, and once the operator level is 0 the menu button is gone and limit packets change
 * nothing.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.gartalia.craftbrowser.Play;
import com.gartalia.craftbrowser.panel.client.ScreenConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: an operator sets the screen limits from the pause menu; the server clamps them and ignores others. */
class LimitsTest {
    /**
     * Reads the live config values as "width height", the form the clamping asserts compare
     * against.
     */
    static String limits() { return PanelConfig.MAX_PANEL_WIDTH.get() + " " + PanelConfig.MAX_PANEL_HEIGHT.get(); }

    static boolean screensButton(Minecraft mc) {
        run("screen pause");
        // True when the pause screen just opened has a widget labelled Screens; the pause screen
        // is left open for the caller to click or close.
        return mc.f_91080_.m_6702_().stream().anyMatch(w -> w instanceof AbstractWidget a && a.m_6035_().getString().equals("Screens"));
    }

    @Test void operatorsSaveLimitsThatRegroupTheWalls(@TempDir Path dir) throws Exception {
        Minecraft mc = Play.start(dir);
        run("join");
        for (int x = -1; x < 2; x++) run("tp " + (x + .5) + " 64 0.5", "place " + x + " 64 -3", "place " + x + " 65 -3");
        assertTrue(screensButton(mc));
        run("click 10 10", "tick 2");
        assertTrue(mc.f_91080_ instanceof ScreenConfigScreen);
        run("key A ctrl", "type 2", "click 250 125", "key A ctrl", "type 2", "click 100 165", "tick");
        assertEquals("action bar: Screen limits saved: 2 x 2", Play.lastMessage());
        assertEquals(ChatFormatting.AQUA, mc.lastShown.m_7383_().getColor());
        String file = Files.readString(dir.resolve("saves/world/serverconfig/craftbrowser-server.toml"));
        assertTrue(file.contains("maxScreenWidth = 2") && file.contains("maxScreenHeight = 2"));
        // The wall is three cells wide, wider than the new width limit of 2, so its cells now
        // report formed=false.
        assertTrue(mc.f_91073_.m_7702_(new BlockPos(0, 65, -3)).m_187482_().toString().startsWith("{formed=false"));
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetLimits(99, 0));
        run("tick");
        // Width 99 is cut to the ceiling 48 and height 0 is raised to the floor 1; the next
        // request shows height 99 cut to 32.
        assertEquals("48 1", limits());
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetLimits(0, 99));
        run("tick", "op 0");
        assertEquals("1 32", limits());
        assertFalse(screensButton(mc));
        run("screen none");
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SRequestLimits());
        ScreenNetwork.CHANNEL.sendToServer(new ScreenNetwork.C2SSetLimits(5, 5));
        run("tick 2");
        assertNull(mc.f_91080_);
        assertEquals("1 32", limits());
    }
}
