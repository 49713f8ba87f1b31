/*
 * Tracks the web screen origins this client has seen and drives them from client tick and input
 * events. Each END-phase tick closes every browser if there is no world or player, drains the lock
 * key into the shared interactionLocked flag, closes browsers beyond the unload radius, sets
 * distance volume every fourth tick and moves a hover pointer over the aimed screen. aim() casts
 * the view ray against every live origin and feeds onInteract and onScroll, which map the hit's u
 * and v onto browser pixels. Browsers are built lazily in ensureBrowser and released by forget,
 * closeAll or the unload check.
 */
package com.gartalia.craftbrowser.panel.client;

import com.cinemamod.mcef.MCEF;
import com.gartalia.craftbrowser.BrowserScreen;
import com.gartalia.craftbrowser.ClientSetup;
import com.gartalia.craftbrowser.panel.block.ModRegistry;
import com.gartalia.craftbrowser.panel.block.WebScreenBlockEntity;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client tick manager: lazy CEF browsers, LOD, distance volume, and screen
 * interaction (hover-aim, key-lock, click-to-focus, mouse wheel).
 */
public final class ClientScreens {

    /**
     * Both radii are compared as squares, 48 and 64 blocks, so a browser created inside 48 blocks
     * stays open until the eye passes 64 and is not rebuilt and closed again while the player
     * stands near one edge.
     */
    private static final double LOAD_DIST_SQ   = 48.0 * 48.0;
    private static final double UNLOAD_DIST_SQ = 64.0 * 64.0;
    /**
     * Longest ray aim() tests, in blocks; it is also the starting best distance, so only hits
     * strictly closer than 8 blocks count.
     */
    private static final double REACH          = 8.0;

    /** Origin block entities seen this session (for cleanup on disconnect). */
    public static final Set<WebScreenBlockEntity> ORIGINS = ConcurrentHashMap.newKeySet();

    /** Global interaction lock toggled with the panel lock key. */
    public static boolean interactionLocked = false;

    /**
     * Ticks left before the locked hint may show again; it drops on every locked tick and is reset
     * to 30 only when a hint is actually shown.
     */
    private static int lockHintCooldown = 0;

    private ClientScreens() {
    }

    public static void seen(WebScreenBlockEntity origin) {
        ORIGINS.add(origin);
    }

    /**
     * Called from the tick loop when an entry is gone or no longer an origin; the browser is
     * closed before the reference is cleared so its native resources are released.
     */
    public static void forget(WebScreenBlockEntity be) {
        ORIGINS.remove(be);
        if (be.browser != null) {
            be.browser.close();
            be.browser = null;
        }
    }

    /**
     * Closes every tracked browser and empties the set; used on logout and whenever a tick finds
     * no world or player.
     */
    private static void closeAll() {
        for (WebScreenBlockEntity be : ORIGINS) {
            if (be.browser != null) {
                be.browser.close();
                be.browser = null;
            }
        }
        ORIGINS.clear();
    }

    /**
     * Creates the browser for an origin if it is missing, a URL is set, MCEF is ready and the
     * player's eye is within the load distance of its surface centre.
     */
    public static void ensureBrowser(WebScreenBlockEntity origin) {
        if (origin.browser != null || !origin.hasUrl() || !MCEF.isInitialized()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null
                || origin.surfaceCenter().m_82557_(mc.f_91074_.m_146892_()) > LOAD_DIST_SQ) return;
        BrowserScreen.registerCefHandlers();
        // Pixels per block is the largest whole scale that fits the screen into 1920x1080, clamped
        // to 48..160. A 4x2 screen gives min(480, 540) = 480, cut to 160, so 640x320; a 48x32
        // screen gives min(40, 33) = 33, raised to 48, so 2304x1536. A zero width or height would
        // throw on the division.
        int target = Math.min(1920 / origin.getWidth(), 1080 / origin.getHeight());
        int ppb = Math.max(48, Math.min(160, target));
        origin.browserW = origin.getWidth() * ppb;
        origin.browserH = origin.getHeight() * ppb;
        origin.browser = MCEF.createBrowser(origin.getUrl(), false);
        origin.browser.setCursorChangeListener(id -> {/* no-op cursor */});
        origin.browser.resize(origin.browserW, origin.browserH);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The handler fires in both phases of a tick; only END is handled so the work runs once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            if (!ORIGINS.isEmpty()) closeAll();
            return;
        }

        // Global interaction-lock toggle.
        while (ClientSetup.KEY_PANEL_LOCK.m_90859_()) {
            interactionLocked = !interactionLocked;
            mc.f_91074_.m_5661_(Component.m_237110_(interactionLocked
                    ? "msg.craftbrowser.panel.locked"
                    : "msg.craftbrowser.panel.unlocked",
                    ClientSetup.KEY_PANEL_LOCK.m_90863_()), true);
        }

        Vec3 eye = mc.f_91074_.m_146892_();
        // Volume is recomputed only when f_19797_ is a multiple of 4, i.e. on one tick in four.
        boolean volTick = (mc.f_91074_.f_19797_ % 4) == 0;

        for (WebScreenBlockEntity be : ORIGINS) {
            // Removing entries while looping is allowed here because a concurrent key set's
            // iterator does not throw ConcurrentModificationException.
            if (be.m_58901_() || !be.isOrigin()) {
                forget(be); // LOD / block gone: reclaim memory
                continue;
            }
            double d2 = be.surfaceCenter().m_82557_(eye);
            // Past 64 blocks the browser is closed but the origin stays tracked, so ensureBrowser
            // can rebuild it later; lastVolume = -1 differs from any volume in 0..1 by at least 1,
            // forcing the next applyVolume to send.
            if (d2 > UNLOAD_DIST_SQ) {
                if (be.browser != null) {
                    be.browser.close();
                    be.browser = null;
                    be.lastVolume = -1;
                }
                continue;
            }
            // Between 48 and 64 blocks an open browser keeps its last volume; updates only happen
            // inside the load radius.
            if (d2 <= LOAD_DIST_SQ && be.browser != null && volTick) {
                applyVolume(be, volumeFor(d2));
            }
        }

        // Hover pointer: keeps :hover effects alive in the page.
        if (!interactionLocked && mc.f_91080_ == null && !holdingScreenItem(mc)) {
            Aim aim = aim(mc);
            if (aim != null && aim.be().browser != null) {
                WebScreenBlockEntity.ScreenHit h = aim.hit();
                // The hit fraction scales to browser pixels; for example u = 0.5 and v = 0.25 on a
                // 640x320 browser gives (320, 80).
                aim.be().browser.sendMouseMove(
                        (int) (h.u() * aim.be().browserW),
                        (int) (h.v() * aim.be().browserH));
            }
        }

        // Periodic hint while interaction is locked and aiming at a screen.
        if (interactionLocked && --lockHintCooldown <= 0) {
            if (mc.f_91080_ == null && aim(mc) != null) {
                lockHintCooldown = 30;
                mc.f_91074_.m_5661_(Component.m_237110_(
                        "msg.craftbrowser.panel.locked",
                        ClientSetup.KEY_PANEL_LOCK.m_90863_()), true);
            }
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        closeAll();
    }

    /**
     * Full volume within 8 blocks, silence from 40, and between them the square of a linear ramp;
     * at 24 blocks t = 1 - 16/32 = 0.5, giving 0.25.
     */
    private static double volumeFor(double d2) {
        double d = Math.sqrt(d2);
        if (d <= 8.0) return 1.0;
        if (d >= 40.0) return 0.0;
        double t = 1.0 - (d - 8.0) / 32.0;
        return t * t; // perceptual falloff
    }

    /**
     * Changes under 0.02 are skipped to spare a script call every fourth tick. Locale.ROOT keeps
     * the decimal point a dot, since a comma would split the JavaScript argument; the script only
     * calls window.__cbApplyAtt when the page defines it.
     */
    private static void applyVolume(WebScreenBlockEntity be, double vol) {
        if (be.browser == null) return;
        if (Math.abs(vol - be.lastVolume) < 0.02) return;
        be.lastVolume = vol;
        String v = String.format(Locale.ROOT, "%.3f", vol);
        be.browser.executeJavaScript("if(window.__cbApplyAtt){window.__cbApplyAtt(" + v + ");}",
                be.browser.getURL(), 0);
    }

    // ==================================================================
    // Aim + interaction.
    // ==================================================================

    private record Aim(WebScreenBlockEntity be, WebScreenBlockEntity.ScreenHit hit) {
    }

    /** Nearest origin whose face is hit along the view ray. */
    private static Aim aim(Minecraft mc) {
        if (mc.f_91074_ == null) return null;
        Vec3 from = mc.f_91074_.m_146892_();
        Vec3 dir = mc.f_91074_.m_20252_(1.0F);
        Aim best = null;
        // Each strictly closer hit replaces the best, so overlapping screens resolve to the
        // nearest face along the ray.
        double bestDist = REACH;
        for (WebScreenBlockEntity be : ORIGINS) {
            if (be.m_58901_() || !be.isOrigin()) continue;
            WebScreenBlockEntity.ScreenHit h = be.intersect(from, dir, REACH);
            if (h != null && h.distance() < bestDist) {
                bestDist = h.distance();
                best = new Aim(be, h);
            }
        }
        return best;
    }

    /**
     * Checks both held stacks for the web screen item; every hover, click and scroll path returns
     * early when this is true.
     */
    private static boolean holdingScreenItem(Minecraft mc) {
        return mc.f_91074_ != null
                && (mc.f_91074_.m_21205_().m_150930_(ModRegistry.WEB_SCREEN_ITEM.get())
                || mc.f_91074_.m_21206_().m_150930_(ModRegistry.WEB_SCREEN_ITEM.get()));
    }

    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        // Only use-item presses are handled; attack and pick presses pass through.
        if (!event.isUseItem()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null || holdingScreenItem(mc)) return;
        Aim aim = aim(mc);
        if (aim == null) return;

        // When m_6144_ is true or the origin has no URL, the URL editor opens instead of a click,
        // and the event is cancelled without a swing so the use never reaches the world.
        boolean editRequested = mc.f_91074_.m_6144_() || !aim.be().hasUrl();
        if (editRequested) {
            mc.m_91152_(ScreenUrlScreen.of(aim.be()));
            event.setCanceled(true);
            event.setSwingHand(false);
            return;
        }
        // The lock is checked after the edit branch, so the editor still opens while interaction
        // is locked.
        if (interactionLocked) {
            event.setCanceled(true); // locked: swallow the interaction
            return;
        }
        // A click is focus plus press and release of button 0 at the same pixel. The event is
        // cancelled only when a browser exists; otherwise the use continues normally.
        if (aim.be().browser != null) {
            WebScreenBlockEntity.ScreenHit h = aim.hit();
            int px = (int) (h.u() * aim.be().browserW);
            int py = (int) (h.v() * aim.be().browserH);
            aim.be().browser.setFocus(true);
            aim.be().browser.sendMousePress(px, py, 0);
            aim.be().browser.sendMouseRelease(px, py, 0);
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Scrolling is left to the game while f_91080_ is set, while locked, when m_6144_ is true,
        // when holding the screen item or without an aimed browser; otherwise it goes to the
        // browser at the aimed pixel and is cancelled.
        if (mc.f_91080_ != null || mc.f_91074_ == null) return;
        if (interactionLocked || mc.f_91074_.m_6144_()) return;
        if (holdingScreenItem(mc)) return;
        Aim aim = aim(mc);
        if (aim == null || aim.be().browser == null) return;
        WebScreenBlockEntity.ScreenHit h = aim.hit();
        aim.be().browser.sendMouseWheel(
                (int) (h.u() * aim.be().browserW),
                (int) (h.v() * aim.be().browserH),
                event.getScrollDelta(), 0);
        event.setCanceled(true);
    }
}
