// Stand-in for Forge's registries: one registry of named objects.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    public final String name;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    IForgeRegistry(String name) { this.name = name; }

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
        // Naming the block and printing each entry are this stub's own steps.
        if (value instanceof net.minecraft.world.level.block.Block b) b.setName(id.toString());
        System.out.println("[registry] " + name + " " + id);
    }

    public T getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
