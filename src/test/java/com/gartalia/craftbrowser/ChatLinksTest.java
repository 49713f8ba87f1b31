/*
 * Checks that ClientEvents.onClientChatReceived splits each URL in incoming chat into its own
 * aqua, underlined part with an OPEN_URL click. The first test sends a message through Play's chat
 * command and reads the last chat line. The second test calls the listener directly on hand-built
 * events, so it can check that a message with no URL is left as the same object and that the
 * styles of the other parts survive the split.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraftforge.client.event.ClientChatReceivedEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: URLs in incoming chat become links. */
class ChatLinksTest {
    /**
     * Asserts one link part: its shown text, AQUA colour, underline, and an OPEN_URL click whose
     * value is url, which differs from text when the listener adds a scheme.
     */
    static void link(Component c, String text, String url) {
        Style s = c.m_7383_();
        assertEquals(text, c.getString());
        assertEquals(ChatFormatting.AQUA, s.getColor());
        assertTrue(s.isUnderlined());
        assertEquals(ClickEvent.Action.OPEN_URL, s.m_131182_().m_130622_());
        assertEquals(url, s.m_131182_().m_130623_());
    }

    @Test
    void urlsInChatBecomeLinks(@TempDir Path dir) {
        Minecraft mc = Play.start(dir);
        // One line with two URLs, one with no scheme and one with an upper-case HTTP scheme.
        Play.run("chat see www.a.org/x?y=1 and HTTP://b.net ok");
        Component m = mc.chat.get(mc.chat.size() - 1);
        assertEquals("see www.a.org/x?y=1 and HTTP://b.net ok", m.getString());
        List<Component> p = m.m_7360_();
        // Five parts in the order text, link, text, link, text, so the links are at indexes 1 and
        // 3.
        assertEquals(5, p.size());
        link(p.get(1), "www.a.org/x?y=1", "https://www.a.org/x?y=1");
        // An upper-case scheme still counts as a URL, and the click keeps it as it was typed.
        link(p.get(3), "HTTP://b.net", "HTTP://b.net");
    }

    @Test
    void textAroundLinksKeepsItsStyleAndPlainTextStays() {
        Component plain = Component.m_237113_("a.b and www.x are no links");
        ClientChatReceivedEvent e = new ClientChatReceivedEvent(plain);
        ClientEvents.onClientChatReceived(e);
        assertSame(plain, e.getMessage());
        // The whole message is GRAY, and the parts cut out around the link must keep that colour.
        e = new ClientChatReceivedEvent(Component.m_237113_("go https://a.org now").m_130940_(ChatFormatting.GRAY));
        ClientEvents.onClientChatReceived(e);
        List<Component> p = e.getMessage().m_7360_();
        assertEquals(ChatFormatting.GRAY, p.get(0).m_7383_().getColor());
        link(p.get(1), "https://a.org", "https://a.org");
        assertEquals(" now", p.get(2).getString());
        assertEquals(ChatFormatting.GRAY, p.get(2).m_7383_().getColor());
        ClickEvent whisper = new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/msg Steve ");
        // The player name carries its own colour and a SUGGEST_COMMAND click; splitting the later
        // link must not flatten or replace that sibling's style.
        e = new ClientChatReceivedEvent(Component.m_237113_("<").m_7220_(Component.m_237113_("Steve")
                .m_130938_(s -> s.m_131140_(ChatFormatting.YELLOW).m_131142_(whisper))).m_7220_(Component.m_237113_("> see https://a.org")));
        ClientEvents.onClientChatReceived(e);
        p = e.getMessage().m_7360_();
        assertEquals("Steve", p.get(1).getString());
        assertEquals(ChatFormatting.YELLOW, p.get(1).m_7383_().getColor());
        // It must be the same ClickEvent instance, not an equal copy.
        assertSame(whisper, p.get(1).m_7383_().m_131182_());
    }
}
