// Stand-in for Mojang's vertex formats.
package com.mojang.blaze3d.vertex;

/**
 * Only two formats exist in this stub; Minecraft's class defines many more.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color");

    private DefaultVertexFormat() {}
}
