// Stand-in for Minecraft 1.20.1: the game window, 854x480 at GUI scale 2.
package net.minecraft.client;

public class Window {
    private final int width = 854, height = 480;
    private final double guiScale = 2;

    /**
     * The size and scale are fixed here, whereas the game window follows its framebuffer and the
     * chosen GUI scale.
     */
    public double m_85449_() { return guiScale; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
