/*
 * Captures System.out and clicks the toolbar button at 354,33 to check that the current page's URL
 * goes to the platform: a new tab gives the Google home address, and after that tab is closed the
 * remaining welcome tab gives a file: URL.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the external button hands the page's URL to the platform. */
class SystemBrowserTest {
    @Test
    void externalButtonOpensThePageOnThePlatform(@TempDir Path dir) {
        Play.start(dir);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        Play.run("tick 12", "key B", "tick", "key T ctrl", "tick", "click 354 33");
        // The trailing newline checks that the URL ends there with nothing appended.
        assertTrue(out.toString().contains("[platform] open https://www.google.com\n"), out.toString());
        Play.run("key W ctrl", "click 354 33");
        assertTrue(out.toString().contains("[platform] open file:"), out.toString());
    }
}
