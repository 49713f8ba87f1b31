package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class NavigableUrlTest {
    @Test
    void urlBarInputBecomesAnAddress() {
        assertEquals("https://example.org/a", BrowserScreen.toNavigableUrl(" https://example.org/a "));
        assertEquals("file:///tmp/x.html", BrowserScreen.toNavigableUrl("file:///tmp/x.html"));
        assertEquals("https://example.org", BrowserScreen.toNavigableUrl("example.org"));
        assertEquals("https://www.google.com/search?q=minecraft+mods", BrowserScreen.toNavigableUrl("minecraft mods"));
        // A space wins over a dotted host, so "example.org x" is searched rather than opened.
        assertEquals("https://www.google.com/search?q=example.org+x", BrowserScreen.toNavigableUrl("example.org x"));
        assertNull(BrowserScreen.toNavigableUrl("   "));
        assertNull(BrowserScreen.toNavigableUrl(null));
    }
}
