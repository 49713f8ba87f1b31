// Stand-in for Minecraft 1.20.1: a loaded texture.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private final int id;

    AbstractTexture(int id) { this.id = id; }

    /**
     * The id is fixed at creation; Minecraft's makes a GL texture on first call.
     */
    public int m_117963_() { return id; }
}
