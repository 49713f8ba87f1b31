// Stand-in for Minecraft 1.20.1: textures loaded from the classpath's assets; a missing one is reported.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byLocation = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private int nextId = 1000;

    public AbstractTexture m_118506_(ResourceLocation loc) {
        // A missing file gets its own fresh id here; Minecraft warns and uses its one shared
        // missing texture.
        return byLocation.computeIfAbsent(loc, l -> {
            String path = "assets/" + l.m_135827_() + "/" + l.m_135815_();
            boolean found = TextureManager.class.getClassLoader().getResource(path) != null;
            if (!found) System.out.println("[textures] missing texture " + l);
            int id = nextId++;
            names.put(id, found ? l.toString() : "missing:" + l);
            return new AbstractTexture(id);
        });
    }

    public String nameOf(int id) { return names.get(id); }
}
