/*
 * Routes the browser's hotkeys, mouse input and overlay drawing on the client event bus, adds a
 * Web button to the title and pause menus, and makes links in incoming chat clickable. Each tick,
 * queued presses open or close the browser screen or toggle the picture-in-picture overlay. While
 * another screen is open, the screen key and mouse listeners handle the same input and cancel
 * events they consume. All paths share static state held elsewhere: the overlay's active flag and
 * the tab session reached through BrowserScreen. Nothing browser-backed is opened until MCEF
 * reports it is initialized.
 */
package com.gartalia.craftbrowser;

import com.cinemamod.mcef.MCEF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.MouseSettingsScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge-bus client event listeners.
 */
public final class ClientEvents {

    private static final Pattern URL_PATTERN = Pattern.compile(
        "(?i)\\b((?:https?://|www\\.)[\\w-]+(?:\\.[\\w-]+)+(?:[/?#][^\\s]*)?)");

    private ClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Only the end phase is handled, so each press is acted on once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Each queued browser-key press toggles the screen: an open browser screen is closed,
        // otherwise the overlay is turned off and a new BrowserScreen is opened if MCEF is ready;
        // if it is not ready, the press is used up with only a warning.
        while (ClientSetup.KEY_TOGGLE_BROWSER.m_90859_()) {
            if (mc.f_91080_ instanceof BrowserScreen) {
                mc.m_91152_(null);
            } else if (ensureMcefReady(mc)) {
                PipRenderer.disable();
                mc.m_91152_(new BrowserScreen());
            }
        }
        // Turning the overlay on first calls BrowserScreen.session() so there is a session to
        // draw, then closes the browser screen if it is showing, which leaves the overlay as the
        // only view.
        while (ClientSetup.KEY_TOGGLE_PIP.m_90859_()) {
            if (PipRenderer.pipActive) {
                PipRenderer.disable();
            } else if (ensureMcefReady(mc)) {
                BrowserScreen.session();
                PipRenderer.enable();
                if (mc.f_91080_ instanceof BrowserScreen) mc.m_91152_(null);
            }
        }
        // Scroll and resize keys act only while the overlay is on. Grow scales by 1.15 and shrink
        // by its inverse, so one grow followed by one shrink cancels out.
        if (PipRenderer.pipActive) {
            while (ClientSetup.KEY_SCROLL_UP.m_90859_()) sendScroll(1.0);
            while (ClientSetup.KEY_SCROLL_DOWN.m_90859_()) sendScroll(-1.0);
            while (ClientSetup.KEY_PIP_GROW.m_90859_()) {
                PipRenderer.resizeBy(1.15);
            }
            while (ClientSetup.KEY_PIP_SHRINK.m_90859_()) {
                PipRenderer.resizeBy(1.0 / 1.15);
            }
        } else {
            // Presses made while PiP is off are dropped, so none fire when it is turned on.
            while (ClientSetup.KEY_SCROLL_UP.m_90859_()) { }
            while (ClientSetup.KEY_SCROLL_DOWN.m_90859_()) { }
            while (ClientSetup.KEY_PIP_GROW.m_90859_()) { }
            while (ClientSetup.KEY_PIP_SHRINK.m_90859_()) { }
        }
    }

    /**
     * Sends one wheel step to the current tab's browser, positive for up and negative for down. It
     * does nothing when there is no session, no current tab, or the tab has no browser, and it
     * never creates a session.
     */
    private static void sendScroll(double steps) {
        TabManager tm = BrowserScreen.sessionOrNull();
        if (tm == null) return;
        TabManager.Tab tab = tm.current();
        if (tab != null && tab.browser != null) tab.browser.sendMouseWheel(0, 0, steps, 0);
    }

    /**
     * Returns true once MCEF is initialized. Otherwise, if a player exists, it shows them the
     * yellow translated wait message and returns false, so the caller opens nothing.
     */
    private static boolean ensureMcefReady(Minecraft mc) {
        if (MCEF.isInitialized()) return true;
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(Component.m_237115_("gui.craftbrowser.mcef_wait")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
        return false;
    }

    /**
     * Handles hotkeys while some other screen is open. The checks run in order and skip the
     * browser screen itself, any screen whose focus chain ends in a text box, and any screen not
     * on the allow-list.
     */
    @SubscribeEvent
    public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre e) {
        Minecraft mc = Minecraft.m_91087_();
        Screen current = e.getScreen();
        if (current instanceof BrowserScreen) return;
        if (isTypingInTextField(current)) return;              // chat, anvil rename, sign…
        if (!isBrowserHotkeyAllowed(current)) return;

        // The event is canceled only when the browser actually opened, so if MCEF is not ready the
        // key still reaches the screen underneath.
        if (ClientSetup.KEY_TOGGLE_BROWSER.m_90832_(e.getKeyCode(), e.getScanCode())) {
            if (ensureMcefReady(mc)) {
                mc.m_91152_(new BrowserScreen());
                e.setCanceled(true);
            }
            return;
        }

        // The overlay keys work here only once a session exists, and unlike the tick handler this
        // path never creates one.
        if (BrowserScreen.sessionOrNull() != null) {
            if (ClientSetup.KEY_TOGGLE_PIP.m_90832_(e.getKeyCode(), e.getScanCode())) {
                if (PipRenderer.pipActive)
                    PipRenderer.disable();
                else PipRenderer.enable();
                e.setCanceled(true);
                return;
            }
            if (PipRenderer.pipActive) {
                if (ClientSetup.KEY_SCROLL_UP.m_90832_(e.getKeyCode(), e.getScanCode())) {
                    sendScroll(1.0); e.setCanceled(true);
                } else if (ClientSetup.KEY_SCROLL_DOWN.m_90832_(e.getKeyCode(), e.getScanCode())) {
                    sendScroll(-1.0); e.setCanceled(true);
                } else if (ClientSetup.KEY_PIP_GROW.m_90832_(e.getKeyCode(), e.getScanCode())) {
                    PipRenderer.resizeBy(1.15); e.setCanceled(true);
                } else if (ClientSetup.KEY_PIP_SHRINK.m_90832_(e.getKeyCode(), e.getScanCode())) {
                    PipRenderer.resizeBy(1.0 / 1.15); e.setCanceled(true);
                }
            }
        }
    }

    /**
     * Allow-list of screens on which the hotkeys may act. Any other screen, such as chat or a
     * container screen, gets its keys untouched.
     */
    private static boolean isBrowserHotkeyAllowed(Screen s) {
        return s instanceof TitleScreen
            || s instanceof PauseScreen
            || s instanceof SafetyScreen
            || s instanceof MouseSettingsScreen
            || s instanceof VideoSettingsScreen
            || s instanceof OptionsScreen
            || s instanceof DeathScreen
            || s instanceof LanguageSelectScreen
            || s instanceof ControlsScreen
            || s instanceof AccessibilityOnboardingScreen
            || s instanceof LevelLoadingScreen;
    }

    /**
     * Walks the focus chain from the screen down through nested containers, at most 8 levels, and
     * returns true if it finds a focused EditBox. It stops at the first focused element that is
     * not a container, or when nothing is focused.
     */
    private static boolean isTypingInTextField(Screen screen) {
        GuiEventListener e = screen.m_7222_();
        int depth = 0;
        while (e != null && depth++ < 8) {
            if (e instanceof EditBox) return true;
            if (!(e instanceof ContainerEventHandler ceh)) break;
            e = ceh.m_7222_();
        }
        return false;
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post e) {
        // Runs after every screen renders; PipRenderer decides whether anything is drawn.
        PipRenderer.renderOnScreen(e.getScreen(), e.getGuiGraphics(), e.getMouseX(), e.getMouseY());
    }

    @SubscribeEvent
    public static void onScreenMousePressed(ScreenEvent.MouseButtonPressed.Pre e) {
        // These mouse handlers let the overlay claim clicks, releases and drags first on every
        // screen except the browser's own. When PipRenderer reports it used the input, the event
        // is canceled so the screen below does not react too.
        if (e.getScreen() instanceof BrowserScreen) return;
        if (PipRenderer.onScreenMousePressed(e.getMouseX(), e.getMouseY(), e.getButton())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onScreenMouseReleased(ScreenEvent.MouseButtonReleased.Pre e) {
        if (e.getScreen() instanceof BrowserScreen) return;
        if (PipRenderer.onScreenMouseReleased(e.getMouseX(), e.getMouseY(), e.getButton())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onScreenMouseDragged(ScreenEvent.MouseDragged.Pre e) {
        if (e.getScreen() instanceof BrowserScreen) return;
        if (PipRenderer.onScreenMouseDragged(e.getMouseX(), e.getMouseY(), e.getMouseButton())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onScreenMouseScrolled(ScreenEvent.MouseScrolled.Pre e) {
        if (e.getScreen() instanceof BrowserScreen) return;
        // A scroll over the overlay is always consumed. With the modifier from Screen.m_96637_
        // held, each event resizes by a factor of 1.1, growing for a positive delta and shrinking
        // for zero or negative; otherwise the scroll is forwarded to the page.
        if (!PipRenderer.isOver(e.getMouseX(), e.getMouseY())) return;
        if (Screen.m_96637_()) {
            PipRenderer.resizeBy(e.getScrollDelta() > 0 ? 1.1 : 1.0 / 1.1);
        } else {
            PipRenderer.forwardScroll(e.getMouseX(), e.getMouseY(), e.getScrollDelta());
        }
        e.setCanceled(true);
    }

    /** Adds a Web button to the left of the Options button on the title and pause screens. */
    @SubscribeEvent
    public static void onScreenInitPost(ScreenEvent.Init.Post e) {
        Screen screen = e.getScreen();
        if (!(screen instanceof TitleScreen)
            && !(screen instanceof PauseScreen)) return;
        // Finds the Options button by comparing each widget's label with the translated
        // "menu.options" text, so it matches in any language. If no widget has that exact label,
        // no button is added.
        String target = Component.m_237115_("menu.options").getString();
        AbstractWidget options = null;
        for (GuiEventListener child : e.getListenersList()) {
            if (child instanceof AbstractWidget w
                && w.m_6035_().getString().equals(target)) { options = w; break; }
        }
        if (options == null) return;
        // The 30-wide, 20-tall button sits 4 pixels left of Options at the same y. With Options at
        // x=100, it spans x=66 to 96.
        final int width = 30, gap = 4;
        final int x = options.m_252754_() - width - gap, y = options.m_252907_();
        e.addListener(Button.m_253074_(Component.m_237113_("Web"), b -> {
            // MCEF is checked again when the button is clicked, since it may finish initializing
            // after the menu was built.
            if (ensureMcefReady(Minecraft.m_91087_())) {
                Minecraft.m_91087_().m_91152_(new BrowserScreen());
            }
        }).m_252987_(x, y, width, 20).m_253136_());
    }

    /** Makes URLs in incoming chat messages clickable. */
    @SubscribeEvent
    public static void onClientChatReceived(ClientChatReceivedEvent e) {
        Component original = e.getMessage();
        if (original == null) return;
        Component transformed = linkify(original);
        // linkify returns the same instance when there is no link, so the message is replaced only
        // when it was rebuilt.
        if (transformed != original) e.setMessage(transformed);
    }

    /**
     * Rebuilds the message as a flat sequence. Text between matches is copied with its original
     * styles through appendParts, and each match becomes aqua, underlined text that opens the link
     * when clicked. Matcher offsets index the flattened string, so this relies on the collected
     * parts joining to exactly that string.
     */
    private static Component linkify(Component original) {
        String message = original.getString();
        Matcher matcher = URL_PATTERN.matcher(message);
        if (!matcher.find()) return original;
        // The message's styled parts, so the text around the links keeps each part's style.
        List<Map.Entry<Style, String>> parts = new ArrayList<>();
        // Visits each styled piece starting from the empty style; returning empty keeps the visit
        // going to the end.
        original.m_7451_((style, text) -> {
            parts.add(Map.entry(style, text));
            return Optional.empty();
        }, Style.f_131099_);

        MutableComponent result = Component.m_237119_();
        // The earlier find already used up the first match, so the matcher is reset to rescan from
        // the start.
        matcher.reset();
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) appendParts(result, parts, last, matcher.start());
            String raw = matcher.group();
            String target = raw.regionMatches(true, 0, "http", 0, 4) ? raw : "https://" + raw;
            ClickEvent click = new ClickEvent(ClickEvent.Action.OPEN_URL, target);
            // A link gets this fixed style, not the style of the part it came from.
            result.m_7220_(Component.m_237113_(raw).m_130938_(style ->
                    style.m_131140_(ChatFormatting.AQUA)
                            .m_131162_(true)
                            .m_131142_(click)));
            last = matcher.end();
        }
        // Copies any text after the last link.
        if (last < message.length()) appendParts(result, parts, last, message.length());
        return result;
    }

    /** Appends the message's text from start to end, each piece with the style of its part. */
    private static void appendParts(MutableComponent result, List<Map.Entry<Style, String>> parts, int start, int end) {
        // "at" is the offset in the full message where the current part begins, and each part adds
        // only its overlap with [start, end). For parts "ab" and "cde" with start 1 and end 4, the
        // first part gives "b" and the second gives "cd".
        int at = 0;
        for (Map.Entry<Style, String> part : parts) {
            String text = part.getValue();
            int from = Math.max(start, at), to = Math.min(end, at + text.length());
            if (from < to) result.m_7220_(Component.m_237113_(text.substring(from - at, to - at)).m_130948_(part.getKey()));
            at += text.length();
        }
    }
}
