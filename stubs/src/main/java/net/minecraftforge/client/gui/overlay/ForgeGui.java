// Stand-in for Forge: the HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public void render(GuiGraphics g, int width, int height) {
        // Always passes partial tick 0, unlike Forge.
        overlays.values().forEach(o -> o.render(this, g, 0f, width, height));
    }
}
