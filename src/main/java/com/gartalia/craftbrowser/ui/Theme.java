package com.gartalia.craftbrowser.ui;

import net.minecraft.resources.ResourceLocation;

/**
 * Paleta del chrome CraftBrowser.
 */
public final class Theme {
    private Theme() {}

    /**
     * Colours are ARGB with alpha FF. Leaving out the FF gives alpha 0, and the fill draws nothing
     * visible.
     */
    public static final int BG        = 0xFF0B0F14; // fondo general
    public static final int BAR       = 0xFF121A22; // barra
    public static final int PANEL     = 0xFF0E151D; // panel
    public static final int HOVER     = 0xFF1B2733; // botón hover
    public static final int PRESSED   = 0xFF223140; // botón pressed
    public static final int LINE      = 0xFF1F2B36; // bordes sutiles

    public static final int TEXT      = 0xFFE8EDF2; // texto
    public static final int MUTED     = 0xFF8A98A6; // texto secundario
    public static final int ACCENT    = 0xFF55D6E0; // acento
    public static final int ACCENT_DK = 0xFF2BA7B1; // acento oscuro (bordes)
    public static final int DANGER    = 0xFFE06060; // rojo cerrar hover

    public static final int INCOG     = 0xFF9B6DFF; // tinte incognito
    public static final int INCOG_BG  = 0xFF241833; // fondo incognito
    public static final int INCOG_DIM = 0xFF191024; // fondo pestaña incognito inactiva

    /** Textura de ícono en textures/gui/ del mod. */
    public static ResourceLocation icon(String name) {
        // Name is used as-is in the path. ResourceLocation rejects characters such as uppercase
        // letters, so a bad name throws here.
        return new ResourceLocation("craftbrowser", "textures/gui/" + name + ".png");
    }
}
