// Stand-in for Mojang's render system: keeps the render state and records what a frame draws.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;

import net.minecraft.client.Minecraft;

public final class RenderSystem {
    private static final List<String> FRAME = new ArrayList<>();
    private static int shaderTexture;

    private RenderSystem() {}

    /** What the current frame drew so far, one line an operation. */
    public static List<String> frame() { return FRAME; }
    public static void record(String line) { FRAME.add(line); }

    public static int shaderTexture() { return shaderTexture; }

    /** A texture id as a player would name it: the image's location, or the browser page it shows. */
    public static String describeTexture(int id) {
        String name = Minecraft.m_91087_().m_91097_().nameOf(id);
        if (name != null) return name;
        for (MCEFBrowser b : MCEF.browsers())
            if (b.getRenderer().getTextureID() == id) return "page " + b.getURL();
        return "texture #" + id;
    }

    /**
     * Only slot 0 is kept, where Minecraft keeps a texture for each shader slot.
     */
    public static void setShaderTexture(int slot, int id) { if (slot == 0) shaderTexture = id; }
    /**
     * Unlike Minecraft's bindTexture, this also sets the shader texture.
     */
    public static void bindTexture(int id) { shaderTexture = id; }
    public static void setShader(Supplier<?> shader) {}
    public static void disableDepthTest() {}
    public static void enableDepthTest() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void depthMask(boolean mask) {}
}
