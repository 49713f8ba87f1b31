// Stand-in for Mojang's buffer builder: keeps the transformed corners of the quad being built.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    final List<Vector3f> vertices = new ArrayList<>();
    VertexFormat format;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { this.format = format; vertices.clear(); }

    public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        vertices.add(m.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    /**
     * UV and colour are dropped here; Minecraft writes them into the vertex.
     */
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public void m_5752_() {}
}
