// Stand-in for Minecraft 1.20.1: the game's own blocks (air only).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_());

    static { f_50016_.setName("minecraft:air"); }

    private Blocks() {}
}
