/*
 * Intercepts clicks on text components in any screen before the screen handles them. When the
 * click opens an http or https link and MCEF is initialised, the URL goes to the shared browser
 * session from BrowserScreen.session(). A new BrowserScreen is then shown, and the click is
 * reported as handled so the default link handling never runs.
 */
package com.gartalia.craftbrowser.mixin;

import com.cinemamod.mcef.MCEF;
import com.gartalia.craftbrowser.BrowserScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Style;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Redirects {@code http(s)} link clicks in screens to this mod's in-game
 * browser instead of the operating system's browser.
 */
@Mixin(Screen.class)
public abstract class ScreenLinkClickMixin {

    @Inject(method = "handleComponentClicked", at = @At("HEAD"), cancellable = true)
    private void craftbrowser$openUrlInModBrowser(Style style, CallbackInfoReturnable<Boolean> cir) {
        // Without MCEF initialised the browser cannot render, so the click falls through to the
        // normal handling.
        if (style == null || !MCEF.isInitialized()) return;
        // Don't hijack clicks while already on the browser screen.
        if ((Object) this instanceof BrowserScreen) return;

        ClickEvent clickEvent = style.m_131182_();
        if (clickEvent == null || clickEvent.m_130622_() != ClickEvent.Action.OPEN_URL) return;

        String url = clickEvent.m_130623_();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;

        BrowserScreen.session().open(url);
        Minecraft.m_91087_().m_91152_(new BrowserScreen());
        // Setting a return value on a cancellable injection cancels the original method, so the
        // link is not also passed on to the default handler.
        cir.setReturnValue(true);
    }
}
