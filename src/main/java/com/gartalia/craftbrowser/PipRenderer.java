/*
 * Shows the current browser tab's texture in a floating window over the game HUD or over other
 * screens, lets the player move, resize and focus it, and then passes mouse input through to the
 * page. All state is static and shared: the window rectangle (pipX, pipY, pipW, pipH), the drag
 * mode and the focus and forwarded-press flags. A press either starts a move, starts a resize, or
 * is sent to the page. Drags update the rectangle or send moves to the page. The release ends the
 * gesture and then focuses the window, saves the layout to pip.json, or sends the release to the
 * page.
 */
package com.gartalia.craftbrowser;

import com.cinemamod.mcef.MCEFBrowser;
import com.gartalia.craftbrowser.ui.Theme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

/**
 * Picture-in-picture floating window that shows the current browser tab.
 *
 * The quad is drawn in any context (game HUD or on top of a screen).
 *
 * - Click without moving = focus, input is then forwarded to the browser
 * - Left drag            = move (while focused only via the top strip)
 * - Bottom-right corner  = resize handle
 */
public final class PipRenderer {
    /**
     * Gates every input handler and renderOnScreen; renderHud does not check it and draws whenever
     * a current tab's texture is ready.
     */
    public static boolean pipActive = false;

    /**
     * Window position in GUI coordinates; these defaults hold until loadConfigOnce overrides them
     * from pip.json.
     */
    public static int pipX = 10;
    public static int pipY = 10;
    /**
     * Size in GUI units; the browser page is resized to these times the integer GUI scale, e.g.
     * 320x180 at scale 2 gives a 640x360 page.
     */
    public static int pipW = 320;
    public static int pipH = 180;

    /**
     * A left press at or beyond (pipX+pipW-12, pipY+pipH-12) inside the window starts a resize.
     */
    private static final int GRIP = 12;      // resize corner size
    private static final int DRAG_STRIP = 12; // top move-handle height
    /**
     * Floors applied by drag resizing, resizeBy and config loading.
     */
    private static final int MIN_W = 96;
    private static final int MIN_H = 54;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, under the game directory's config/craftbrowser folder.
     */
    private static final Path CONFIG = Minecraft.m_91087_().f_91069_.toPath()
            .resolve("config").resolve("craftbrowser").resolve("pip.json");

    // --- interaction state ---
    private enum Drag { NONE, MOVE, RESIZE }
    private static Drag drag = Drag.NONE;
    private static boolean pipFocused = false;
    /**
     * True from a press sent to the page until its release; while set, drags become page mouse
     * moves and hover forwarding pauses.
     */
    private static boolean pressForwarded = false;
    /**
     * Stays false during a move until the window strays more than 2 pixels, so the release can
     * tell a click from a real move.
     */
    private static boolean movedWhileDragging = false;
    /**
     * Cursor offset from the window's top-left corner at press time, so the window keeps the same
     * grab point while dragged.
     */
    private static double grabDX, grabDY;
    private static int moveFromX, moveFromY; // where the window was when the move began
    /**
     * The MIN_VALUE sentinel makes the next hover position differ, so it is always forwarded after
     * a reset.
     */
    private static int lastHoverX = Integer.MIN_VALUE, lastHoverY = Integer.MIN_VALUE;

    private static boolean configLoaded = false;

    private PipRenderer() {}

    /**
     * Returns without drawing while the texture id is 0; afterwards the depth test is left on and
     * blending off.
     */
    public static void blitBrowser(GuiGraphics graphics, MCEFBrowser browser, int x, int y, int w, int h) {
        int tex = browser.getRenderer().getTextureID();
        if (tex == 0) return;
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, tex);
        Matrix4f mat = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // Corners go bottom-left, bottom-right, top-right, top-left, each paired with the 0/1
        // floats of the same corner, so the whole texture spans the rectangle.
        buf.m_252986_(mat, x, y + h, 0)
                .m_7421_(0f, 1f).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(mat, x + w, y + h, 0)
                .m_7421_(1f, 1f).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(mat, x + w, y, 0)
                .m_7421_(1f, 0f).m_6122_(255, 255, 255, 255).m_5752_();
        buf.m_252986_(mat, x, y, 0)
                .m_7421_(0f, 0f).m_6122_(255, 255, 255, 255).m_5752_();
        tess.m_85914_();
        RenderSystem.setShaderTexture(0, 0);
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    public static boolean isBrowserTextureReady(MCEFBrowser browser) {
        return browser != null && browser.getRenderer() != null
                && browser.getRenderer().getTextureID() != 0;
    }

    // ================= enable / disable =================

    public static void enable() {
        // loadConfigOnce runs before resizeBrowserToPip so the page is sized to the saved window,
        // not to the defaults.
        pipActive = true;
        resetInteraction();
        loadConfigOnce();
        resizeBrowserToPip();
    }

    public static void disable() {
        pipActive = false;
        resetInteraction();
    }

    /**
     * Clears only gesture and focus state; the window rectangle and movedWhileDragging are left as
     * they are.
     */
    private static void resetInteraction() {
        pipFocused = false;
        pressForwarded = false;
        drag = Drag.NONE;
        lastHoverX = Integer.MIN_VALUE;
        lastHoverY = Integer.MIN_VALUE;
    }

    /** Resizes the browser to the PiP size multiplied by the GUI scale. */
    private static void resizeBrowserToPip() {
        MCEFBrowser browser = currentBrowser();
        if (browser != null) {
            // The scale is truncated to an int here, while toPageX and toPageY multiply by the
            // unrounded value.
            int gs = (int) Minecraft.m_91087_().m_91268_().m_85449_();
            browser.resize(pipW * gs, pipH * gs);
        }
    }

    private static MCEFBrowser currentBrowser() {
        TabManager tm = BrowserScreen.sessionOrNull();
        if (tm == null) return null;
        TabManager.Tab tab = tm.current();
        return tab != null ? tab.browser : null;
    }

    // ================= rendering =================

    /** On the game HUD, outside any screen. */
    public static void renderHud(GuiGraphics g) {
        loadConfigOnce();
        drawPipWindow(g, false);
    }

    /** Drawn on top of other screens (inventory, etc). Not on BrowserScreen, it has its own. */
    public static void renderOnScreen(Screen screen,
                                      GuiGraphics g, int mouseX, int mouseY) {
        if (!pipActive || screen instanceof BrowserScreen) return;
        loadConfigOnce();
        boolean over = contains(mouseX, mouseY);
        // Highlighted while hovered or during any drag, even if the cursor has left the window.
        drawPipWindow(g, over || drag != Drag.NONE);

        // focused input: follow the mouse hovering over the page
        if (pipFocused && over && drag == Drag.NONE && !pressForwarded) {
            if (mouseX != lastHoverX || mouseY != lastHoverY) {
                lastHoverX = mouseX;
                lastHoverY = mouseY;
                forwardMove(mouseX, mouseY);
            }
        }

        // hint for how to focus the window
        if (over && !pipFocused && drag == Drag.NONE) {
            drawHint(g, screen);
        }
    }

    private static void drawPipWindow(GuiGraphics g, boolean highlight) {
        MCEFBrowser browser = currentBrowser();
        if (!isBrowserTextureReady(browser)) return;
        // Focus outranks hover: focused gives ACCENT, hovered ACCENT_DK, otherwise LINE.
        int border = pipFocused ? Theme.ACCENT : (highlight ? Theme.ACCENT_DK : Theme.LINE);
        // Drawn one pixel outside the page on every side so it frames the texture without covering
        // it.
        g.m_280637_(pipX - 1, pipY - 1, pipW + 2, pipH + 2, border);
        blitBrowser(g, browser, pipX, pipY, pipW, pipH);
        // resize handle: 3 dots in the corner
        int gx = pipX + pipW - GRIP + 2;
        int gy = pipY + pipH - GRIP + 2;
        int gc = (highlight || pipFocused) ? Theme.ACCENT : Theme.MUTED;
        g.m_280509_(gx + 6, gy + 6, gx + 8, gy + 8, gc);
        g.m_280509_(gx + 3, gy + 6, gx + 5, gy + 8, gc);
        g.m_280509_(gx + 6, gy + 3, gx + 8, gy + 5, gc);
    }

    private static void drawHint(GuiGraphics g, Screen screen) {
        Minecraft mc = Minecraft.m_91087_();
        Component hint = Component
                .m_237110_("gui.craftbrowser.pip_click_hint",
                        ClientSetup.KEY_TOGGLE_PIP.m_90863_());
        int w = mc.f_91062_.m_92852_(hint);
        // Centred horizontally on the screen, 24 units above its bottom edge.
        int x = (screen.f_96543_ - w) / 2;
        int y = screen.f_96544_ - 24;
        g.m_280509_(x - 6, y - 4, x + w + 6, y + 12, 0xC00B0F14);
        g.m_280637_(x - 6, y - 4, w + 12, 16, Theme.LINE);
        g.m_280430_(mc.f_91062_, hint, x, y, Theme.TEXT);
    }

    // ================= input =================

    /** Returns true if the event was consumed by the PiP. */
    public static boolean onScreenMousePressed(double mx, double my, int button) {
        if (!pipActive) return false;
        // A click outside blurs the page but returns false, so the underlying screen still gets
        // the click.
        if (!contains(mx, my)) {
            if (pipFocused) { // clicked outside the page -> blur
                pipFocused = false;
                setBrowserFocus(false);
            }
            return false;
        }
        // resize handle has priority
        if (button == 0 && mx >= pipX + pipW - GRIP && my >= pipY + pipH - GRIP) {
            drag = Drag.RESIZE;
            return true;
        }
        if (pipFocused) {
            // The top 12 units still move the window while focused; presses below that go to the
            // page.
            if (button == 0 && my <= pipY + DRAG_STRIP) {
                startMove(mx, my); // allow moving even while focused via the top strip
                return true;
            }
            setBrowserFocus(true); // keep focus
            forwardPress(mx, my, button);
            pressForwarded = true;
            return true;
        }
        // not focused: left click starts a move
        if (button == 0) startMove(mx, my);
        return true;
    }

    public static boolean onScreenMouseReleased(double mx, double my, int button) {
        if (!pipActive) return false;
        // The release goes to the page wherever the cursor now is, so the page always sees a
        // matching release.
        if (pressForwarded) {
            pressForwarded = false;
            forwardRelease(mx, my, button);
            return true;
        }
        if (drag == Drag.NONE) return false;

        boolean wasResize = drag == Drag.RESIZE;
        boolean wasClick = drag == Drag.MOVE && !movedWhileDragging;
        drag = Drag.NONE;

        // After a resize the page is resized and the layout saved. A motionless click on an
        // unfocused window focuses it without saving. Any other move ends with a save.
        if (wasResize) {
            resizeBrowserToPip();
            saveConfig();
        } else if (wasClick && !pipFocused) {
            pipFocused = true;
            setBrowserFocus(true);
        } else {
            saveConfig();
        }
        return true;
    }

    public static boolean onScreenMouseDragged(double mx, double my, int button) {
        if (!pipActive) return false;
        if (drag == Drag.MOVE) {
            // For example, grabbed 40 units right of the corner at mx=200 gives nx=160.
            int nx = (int) (mx - grabDX), ny = (int) (my - grabDY);
            // Sets the moved flag once the window is more than 2 pixels (summed over x and y) from
            // where the move began. A release with the flag unset counts as a click.
            if (Math.abs(nx - moveFromX) + Math.abs(ny - moveFromY) > 2) movedWhileDragging = true;
            pipX = nx;
            pipY = ny;
            return true;
        }
        if (drag == Drag.RESIZE) {
            // Resizing keeps the top-left fixed: pipX=10 and mx=200 give width 190, and anything
            // under 96 is floored.
            pipW = Math.max(MIN_W, (int) (mx - pipX));
            pipH = Math.max(MIN_H, (int) (my - pipY));
            return true;
        }
        if (pressForwarded) {
            forwardMove(mx, my);
            return true;
        }
        return false;
    }

    private static void startMove(double mx, double my) {
        drag = Drag.MOVE;
        movedWhileDragging = false;
        moveFromX = pipX;
        moveFromY = pipY;
        grabDX = mx - pipX;
        grabDY = my - pipY;
    }

    private static void setBrowserFocus(boolean focus) {
        MCEFBrowser b = currentBrowser();
        if (b != null) b.setFocus(focus);
    }

    // ================= forwarding to the browser (page coordinates are GUI coordinates times GUI scale) =================

    private static void forwardPress(double mx, double my, int button) {
        MCEFBrowser b = currentBrowser();
        if (b != null) b.sendMousePress(toPageX(mx), toPageY(my), button);
    }

    private static void forwardRelease(double mx, double my, int button) {
        MCEFBrowser b = currentBrowser();
        if (b != null) b.sendMouseRelease(toPageX(mx), toPageY(my), button);
    }

    private static void forwardMove(double mx, double my) {
        MCEFBrowser b = currentBrowser();
        if (b != null) b.sendMouseMove(toPageX(mx), toPageY(my));
    }

    /**
     * Page pixels are offsets inside the window times the GUI scale: pipX=10, mx=60 and scale 2
     * give 100.
     */
    private static int toPageX(double mx) {
        return (int) ((mx - pipX) * Minecraft.m_91087_().m_91268_().m_85449_());
    }
    private static int toPageY(double my) {
        return (int) ((my - pipY) * Minecraft.m_91087_().m_91268_().m_85449_());
    }

    private static boolean contains(double mx, double my) {
        // Inclusive on all four edges, so a point on the right or bottom border counts as inside.
        return mx >= pipX && mx <= pipX + pipW && my >= pipY && my <= pipY + pipH;
    }

    /** True if the PiP is active and the cursor is over its window. */
    public static boolean isOver(double mouseX, double mouseY) {
        return pipActive && contains(mouseX, mouseY);
    }

    /** Scales the window by the given factor and keeps it on screen. factor > 1 grows, < 1 shrinks. */
    public static void resizeBy(double factor) {
        if (!pipActive) return;
        Minecraft mc = Minecraft.m_91087_();
        // Caps are 90% of the two dimensions read from m_91268_(); the MIN floors are applied
        // after the caps, so they win if a cap is smaller.
        int maxW = (int) (mc.m_91268_().m_85445_() * 0.9);
        int maxH = (int) (mc.m_91268_().m_85446_() * 0.9);
        // For example, factor 1.25 turns 320x180 into 400x225 before clamping.
        int newW = (int) Math.round(pipW * factor);
        int newH = (int) Math.round(pipH * factor);
        newW = Math.max(MIN_W, Math.min(maxW, newW));
        newH = Math.max(MIN_H, Math.min(maxH, newH));
        // Returns early when clamping leaves the size unchanged, skipping the browser resize and
        // the save.
        if (newW == pipW && newH == pipH) return;
        pipW = newW;
        pipH = newH;
        // keep the window on screen
        pipX = Math.max(0, Math.min(pipX, mc.m_91268_().m_85445_() - pipW));
        pipY = Math.max(0, Math.min(pipY, mc.m_91268_().m_85446_() - pipH));
        resizeBrowserToPip();
        saveConfig();
    }

    /** Forwards a wheel scroll into the PiP page under the cursor. Returns true if consumed. */
    public static boolean forwardScroll(double mouseX, double mouseY, double delta) {
        if (!pipActive || !contains(mouseX, mouseY)) return false;
        MCEFBrowser b = currentBrowser();
        if (b == null) return false;
        b.sendMouseWheel(toPageX(mouseX), toPageY(mouseY), delta, 0);
        return true;
    }

    // ================= config (position, size) =================

    private static void loadConfigOnce() {
        // The flag is set before reading, so a missing or broken file is not retried on later
        // calls.
        if (configLoaded) return;
        configLoaded = true;
        if (!Files.exists(CONFIG)) return;
        try {
            JsonObject o = GSON.fromJson(Files.readString(CONFIG, StandardCharsets.UTF_8), JsonObject.class);
            // An empty file parses to null and leaves every value unchanged.
            if (o == null) return;
            // Missing keys keep current values; x and y are taken as stored, while w and h are
            // floored.
            if (o.has("x")) pipX = o.get("x").getAsInt();
            if (o.has("y")) pipY = o.get("y").getAsInt();
            if (o.has("w")) pipW = Math.max(MIN_W, o.get("w").getAsInt());
            if (o.has("h")) pipH = Math.max(MIN_H, o.get("h").getAsInt());
        } catch (Exception e) {
            CraftBrowser.LOGGER.error("Could not read pip.json", e);
        }
    }

    private static void saveConfig() {
        try {
            JsonObject o = new JsonObject();
            o.addProperty("x", pipX);
            o.addProperty("y", pipY);
            o.addProperty("w", pipW);
            o.addProperty("h", pipH);
            // The folder is created on first save; each save rewrites the whole file with the
            // current rectangle.
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, GSON.toJson(o), StandardCharsets.UTF_8);
        } catch (Exception e) {
            CraftBrowser.LOGGER.error("Could not save pip.json", e);
        }
    }
}
