/*
 * Declares the mod's key bindings under one translated category and registers them, plus a HUD
 * overlay layer, when the mod bus fires the matching events. The bindings are static fields that
 * ClientEvents reads both each tick and on screen key presses, so all input checks share one set
 * of mappings.
 */
package com.gartalia.craftbrowser;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/** Client-only registrations (keybinds + HUD overlays). */
public final class ClientSetup {

    public static final String CATEGORY = "key.categories.craftbrowser";

    /**
     * Each default is a GLFW keyboard code. Handlers test presses through the mapping, so a
     * player's rebinding takes effect without code changes.
     */
    public static final KeyMapping KEY_TOGGLE_BROWSER = new KeyMapping(
        "key.craftbrowser.toggle_browser",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);

    public static final KeyMapping KEY_TOGGLE_PIP = new KeyMapping(
        "key.craftbrowser.toggle_pip",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_P, CATEGORY);

    public static final KeyMapping KEY_SCROLL_UP = new KeyMapping(
        "key.craftbrowser.scroll_up",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, CATEGORY);

    public static final KeyMapping KEY_SCROLL_DOWN = new KeyMapping(
        "key.craftbrowser.scroll_down",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, CATEGORY);

    public static final KeyMapping KEY_PIP_GROW = new KeyMapping(
        "key.craftbrowser.pip_grow",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_EQUAL, CATEGORY);

    public static final KeyMapping KEY_PIP_SHRINK = new KeyMapping(
        "key.craftbrowser.pip_shrink",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_MINUS, CATEGORY);

    public static final KeyMapping KEY_PANEL_LOCK = new KeyMapping(
        "key.craftbrowser.panel_lock",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);

    private ClientSetup() {}

    /**
     * Each binding field is registered here, and a new binding needs its own line.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent e) {
        e.register(KEY_TOGGLE_BROWSER);
        e.register(KEY_TOGGLE_PIP);
        e.register(KEY_SCROLL_UP);
        e.register(KEY_SCROLL_DOWN);
        e.register(KEY_PIP_GROW);
        e.register(KEY_PIP_SHRINK);
        e.register(KEY_PANEL_LOCK);
    }

    public static void onRegisterOverlays(RegisterGuiOverlaysEvent e) {
        // Drawn above all other HUD layers, but only while the overlay is on and no screen is
        // open; while a screen is open, drawing goes through ClientEvents.onScreenRenderPost.
        e.registerAboveAll("pip_overlay", (gui, g, pt, w, h) -> {
            if (PipRenderer.pipActive && Minecraft.m_91087_().f_91080_ == null) {
                PipRenderer.renderHud(g);
            }
        });
    }
}
