/*
 * Checks the Screen mixin's handling of link clicks, with System.out captured so that a
 * "[platform] open" line shows the URL went outside the game. Before tick 12 the browser is not
 * ready, so the link goes to the platform, chat stays open and no session exists. Once it is
 * ready, an https link opens a new tab in BrowserScreen. Clicks made while the browser screen is
 * open, and clicks on non-http schemes, still go to the platform.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: the Mixin opens http(s) link clicks in the mod's browser once MCEF is ready. */
class LinkClickTest {
    @Test
    void linkClicksOpenInTheModsBrowser(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Redirected before any click, so the platform's output ends up in out.
        System.setOut(new PrintStream(out, true));
        Play.run("chat read https://a.org/p now", "clicklink");
        assertTrue(out.toString().contains("[platform] open https://a.org/p"));
        assertTrue(mc.f_91080_ instanceof ChatScreen);
        assertNull(BrowserScreen.sessionOrNull());
        Play.run("tick 12", "clicklink");
        assertTrue(mc.f_91080_ instanceof BrowserScreen);
        assertEquals("https://a.org/p", Play.page().getURL());
        // Two tabs: the session's first tab and the one opened for the link.
        assertEquals(2, BrowserScreen.session().tabs.size());
        // Cleared so that the next check only sees output from later clicks.
        out.reset();
        Style https = Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://b.org"));
        // Clicked while BrowserScreen is the current screen, so the URL goes to the platform
        // rather than into another tab.
        mc.f_91080_.handleComponentClicked(https);
        assertTrue(out.toString().contains("[platform] open https://b.org"));
        Play.run("screen chat");
        mc.f_91080_.handleComponentClicked(https.m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "ftp://c.org")));
        assertTrue(out.toString().contains("[platform] open ftp://c.org"));
        assertTrue(mc.f_91080_ instanceof ChatScreen);
        // Still two tabs, so neither the b.org click nor the ftp click opened one.
        assertEquals(2, BrowserScreen.session().tabs.size());
    }
}
