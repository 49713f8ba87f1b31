// Stand-in for Minecraft 1.20.1: block properties and the callbacks a block may override.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** Runs after the block replaced another; removes the block entity when the block itself changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!newState.m_60713_(state.m_60734_())) level.m_46747_(pos);
    }

    public static class Properties {
        MapColor mapColor;
        float strength;
        SoundType sound;
        boolean occludes = true;
        /**
         * Always true by default here; Minecraft's default asks whether the collision shape is a
         * full block.
         */
        StatePredicate redstoneConductor = (s, l, p) -> true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60978_(float s) { strength = s; return this; }
        public Properties m_60918_(SoundType s) { sound = s; return this; }
        public Properties m_60955_() { occludes = false; return this; }
        public Properties m_60971_(StatePredicate p) { redstoneConductor = p; return this; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }
}
