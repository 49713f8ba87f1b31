// Stand-in for Minecraft 1.20.1: the platform and the clock.
package net.minecraft;

public final class Util {
    private Util() {}

    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    /**
     * Never SOLARIS or UNKNOWN as in Minecraft: any other name gives LINUX.
     */
    public static OS m_137581_() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) return OS.WINDOWS;
        if (os.contains("mac")) return OS.OSX;
        return OS.LINUX;
    }

    public enum OS {
        LINUX, WINDOWS, OSX;

        /** The stand-in hands nothing to a real browser: it prints the URI a player's system would open. */
        public void m_137646_(String uri) { System.out.println("[platform] open " + uri); }
    }
}
