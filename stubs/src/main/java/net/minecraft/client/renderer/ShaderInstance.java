// Stand-in for Minecraft 1.20.1: a shader (no GL here).
package net.minecraft.client.renderer;

public class ShaderInstance {}
