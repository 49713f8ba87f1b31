// Stand-in for MCEF (com.cinemamod.mcef): ready READY_TICKS ticks after the client starts.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;

public final class MCEF {
    public static final int READY_TICKS = 10;
    private static int ticks;
    private static final MCEFClient CLIENT = new MCEFClient();
    static final List<MCEFBrowser> LIVE = new ArrayList<>();

    private MCEF() {}

    public static boolean isInitialized() { return ticks >= READY_TICKS; }

    public static MCEFClient getClient() { return CLIENT; }

    /**
     * The transparent argument is ignored here, while MCEF passes it to the browser it builds.
     */
    public static MCEFBrowser createBrowser(String url, boolean transparent) {
        if (!isInitialized()) throw new IllegalStateException("MCEF is not initialized");
        MCEFBrowser browser = new MCEFBrowser(CLIENT);
        LIVE.add(browser);
        browser.loadURL(url);
        return browser;
    }

    /** Host hook: the stand-in client calls this once per game tick; pending loads finish here. */
    public static void hostTick() {
        ticks++;
        for (MCEFBrowser b : browsers()) b.finishLoad();
    }

    /** Host hook: live (not closed) browsers in creation order. */
    public static List<MCEFBrowser> browsers() { return new ArrayList<>(LIVE); }
}
