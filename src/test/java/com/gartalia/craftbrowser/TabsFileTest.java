/*
 * Shares one game across both tests through @BeforeAll and writes tabs.json by hand before acting.
 * The first test checks the saved active index and tab list after tab changes, with incognito tabs
 * left out of the file. The second test builds fresh TabManager instances and loads a broken file,
 * an empty list and an empty file, and each one falls back to one home tab.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: config/craftbrowser/tabs.json, read when the session starts and rewritten on every change. */
class TabsFileTest {
    @TempDir static Path dir;
    static Path file;

    @BeforeAll
    static void start() {
        Play.start(dir);
        file = dir.resolve("config/craftbrowser/tabs.json");
    }

    /**
     * Whitespace is stripped so that the expected JSON does not depend on the file's layout.
     */
    static String saved() throws Exception { return Files.readString(file).replaceAll("\\s", ""); }

    @Test
    void tabsAreReadBackAndSavedWithoutIncognito() throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"active\":1,\"tabs\":[{\"url\":\"https://a.org/\"},{\"url\":\"https://b.org/\"}]}");
        Play.run("tick 12", "key B");
        assertEquals("https://b.org/", Play.page().getURL());
        Play.run("key N ctrl shift");
        // The new incognito tab is active at index 2 in memory, yet the file lists two tabs with
        // active 0.
        assertEquals("{\"active\":0,\"tabs\":[{\"url\":\"https://a.org/\"},{\"url\":\"https://b.org/\"}]}", saved());
        Play.run("key T ctrl");
        // The new tab is index 3 in memory, behind the incognito one, but index 2 in the file,
        // since only saved tabs are counted.
        assertEquals("{\"active\":2,\"tabs\":[{\"url\":\"https://a.org/\"},{\"url\":\"https://b.org/\"},{\"url\":\"https://www.google.com\"}]}", saved());
    }

    @Test
    void aCorruptOrEmptiedFileGivesAHomeTab() throws Exception {
        Files.createDirectories(file.getParent());
        // A truncated object, an active index beyond an empty list, and an empty file.
        for (String text : List.of("{\"tabs\":[{\"url\"", "{\"active\":3,\"tabs\":[]}", "")) {
            Files.writeString(file, text);
            TabManager tm = new TabManager();
            tm.load();
            assertEquals(1, tm.tabs.size());
            assertEquals(TabManager.HOME_URL, tm.current().url);
        }
    }
}
