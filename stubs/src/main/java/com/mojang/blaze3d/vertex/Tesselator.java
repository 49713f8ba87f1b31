// Stand-in for Mojang's tesselator: ending a quad records it, with its texture, in the frame.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Vector3f;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    /**
     * Records a text line where Minecraft would draw the buffer.
     */
    public void m_85914_() {
        StringBuilder sb = new StringBuilder("quad ");
        sb.append(builder.format == DefaultVertexFormat.f_85819_ ? RenderSystem.describeTexture(RenderSystem.shaderTexture()) : "colour");
        for (Vector3f v : builder.vertices) sb.append(String.format(" (%.2f %.2f %.2f)", v.x, v.y, v.z));
        RenderSystem.record(sb.toString());
        builder.vertices.clear();
    }
}
