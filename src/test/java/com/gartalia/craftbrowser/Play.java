/*
 * Starts the game in a given directory through Main.start and hands console commands to Main.exec
 * one at a time. It also gives shortcuts to the current tab's browser and to the last message
 * shown to the player.
 */
package com.gartalia.craftbrowser;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Starts the stand-in game in a fresh game directory and plays console commands, as a player
 * would. The mod keeps static state, so each test class runs in its own JVM and starts once.
 */
public final class Play {
    private Play() {}

    public static Minecraft start(Path gameDir) {
        try {
            return Main.start(gameDir);
        } catch (Exception e) {
            // The checked exception is wrapped, so callers do not have to declare it.
            throw new IllegalStateException(e);
        }
    }

    public static void run(String... commands) {
        for (String c : commands) Main.exec(c);
    }

    /** The current tab's browser, or null. */
    public static MCEFBrowser page() {
        TabManager tm = BrowserScreen.sessionOrNull();
        // Null when no session exists yet, for example before B is first pressed, or when the
        // session has no current tab.
        TabManager.Tab tab = tm == null ? null : tm.current();
        return tab == null ? null : tab.browser;
    }

    /** The last message shown to the player ("chat: …" or "action bar: …"), or "". */
    public static String lastMessage() {
        var m = Minecraft.m_91087_().messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}
