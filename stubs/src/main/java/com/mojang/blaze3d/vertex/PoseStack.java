// Stand-in for Mojang's pose stack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * One pose, while Minecraft's stack pushes and pops.
 */
public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public Pose m_85850_() { return pose; }
    public void m_85837_(double x, double y, double z) { pose.matrix.translate((float) x, (float) y, (float) z); }

    public static final class Pose {
        final Matrix4f matrix;

        Pose(Matrix4f matrix) { this.matrix = matrix; }

        public Matrix4f m_252922_() { return matrix; }
    }
}
