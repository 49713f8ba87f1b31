// Stand-in for Mojang's vertex formats.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }

    /**
     * A name only, without Minecraft's vertex elements.
     */
    final String name;

    VertexFormat(String name) { this.name = name; }
}
