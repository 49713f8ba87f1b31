// Stand-in for Minecraft 1.20.1: a block that faces one of four directions.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    /**
     * Any Direction fits here; Minecraft allows only the horizontal ones.
     */
    public static final DirectionProperty f_54117_ = new DirectionProperty("facing");

    protected HorizontalDirectionalBlock(Properties properties) { super(properties); }
}
