/*
 * Binds the web-screen block entity type to WebScreenRenderer when the client's renderer
 * registration event fires; CraftBrowser hooks it up only on the client.
 */
package com.gartalia.craftbrowser;

import com.gartalia.craftbrowser.panel.block.ModRegistry;
import com.gartalia.craftbrowser.panel.client.WebScreenRenderer;

import net.minecraftforge.client.event.EntityRenderersEvent;

/** Client-only registrations that must not affect the dedicated server. */
public final class CraftBrowserClient {
    private CraftBrowserClient() {}

    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModRegistry.WEB_SCREEN_BE.get(), WebScreenRenderer::new);
    }
}
