// Stand-in for Mojang's vertex consumer.
package com.mojang.blaze3d.vertex;

/**
 * Declares only three of the methods Minecraft's consumer has.
 */
public interface VertexConsumer {
    VertexConsumer m_7421_(float u, float v);
    VertexConsumer m_6122_(int r, int g, int b, int a);
    void m_5752_();
}
