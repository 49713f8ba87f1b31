// Stand-in for MCEF (com.cinemamod.mcef): a browser's renderer; texture 0 means nothing drawn yet.
package com.cinemamod.mcef;

public class MCEFRenderer {
    private static int nextTextureId = 1;
    int textureID;

    /**
     * Ids come from a counter, not OpenGL.
     */
    void ensureTexture() { if (textureID == 0) textureID = nextTextureId++; }
    public int getTextureID() { return textureID; }
}
