// Stand-in for Minecraft 1.20.1: draws into the frame record.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        RenderSystem.record(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void m_280637_(int x, int y, int w, int h, int color) {
        RenderSystem.record(String.format("outline %d,%d %dx%d #%08X", x, y, w, h, color));
    }

    /**
     * Colour and shadow are ignored: only the text and its position are recorded, where the game
     * draws glyphs.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        RenderSystem.record("text \"" + text + "\" at " + x + "," + y);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280056_(font, text.getString(), x, y, color, true); }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280430_(font, text, x - font.m_92852_(text) / 2, y, color);
    }

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        m_280411_(tex, x, y, w, h, u, v, w, h, texW, texH);
    }

    /**
     * The texture region and sheet size are ignored; only the target rectangle is recorded.
     */
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        int id = Minecraft.m_91087_().m_91097_().m_118506_(tex).m_117963_();
        RenderSystem.record("image " + RenderSystem.describeTexture(id) + " at " + x + "," + y + " " + w + "x" + h);
    }
}
