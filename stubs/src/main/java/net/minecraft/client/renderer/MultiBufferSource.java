// Stand-in for Minecraft 1.20.1: render buffers (unused by the stand-in).
package net.minecraft.client.renderer;

/**
 * No getBuffer, unlike Minecraft's.
 */
public interface MultiBufferSource {}
