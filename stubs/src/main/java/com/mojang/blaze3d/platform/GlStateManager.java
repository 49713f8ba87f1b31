// Stand-in for Mojang's GL state (no GL here).
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    /**
     * Does nothing; Minecraft calls glTexParameteri.
     */
    public static void _texParameter(int target, int name, int value) {}
}
