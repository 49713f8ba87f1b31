// Stand-in for Minecraft 1.20.1: where and by whom a block is placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos pos;

    /**
     * Minecraft builds this from a hand, an item stack and a hit result.
     */
    public BlockPlaceContext(Level level, Player player, BlockPos pos) { this.level = level; this.player = player; this.pos = pos; }

    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return pos; }
    public Player m_43723_() { return player; }
    /** The horizontal direction the player looks in. */
    public Direction m_8125_() { return player.horizontalFacing(); }
}
