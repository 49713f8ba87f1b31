package com.gartalia.craftbrowser.panel.block;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Registry of the positions of all WebScreenBlockEntity in each server-side
 * Level, since Forge does not provide a global enumeration of block
 * entities. Client-side levels are ignored.
 */
public final class ScreenRegistry {

    /**
     * Keyed by Level instance, so each dimension keeps its own set of positions; held weakly,
     * so a level that was left can be freed.
     */
    private static final Map<Level, Set<BlockPos>> CELLS = new WeakHashMap<>();

    private ScreenRegistry() {}

    public static void add(Level level, BlockPos pos) {
        if (level == null || level.f_46443_) return;
        CELLS.computeIfAbsent(level, k -> new HashSet<>()).add(pos.m_7949_());
    }

    public static void remove(Level level, BlockPos pos) {
        if (level == null || level.f_46443_) return;
        Set<BlockPos> set = CELLS.get(level);
        // Removing an unknown position, or one from a level never added, does nothing.
        if (set != null) set.remove(pos);
    }

    public static Set<BlockPos> cells(Level level) {
        // Returns the live set; iterate over a copy if the registry may change meanwhile. An
        // unknown level gets an empty immutable set.
        return CELLS.getOrDefault(level, Set.of());
    }
}
