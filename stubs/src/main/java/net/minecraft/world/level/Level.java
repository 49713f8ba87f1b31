// Stand-in for Minecraft 1.20.1: a level's blocks and block entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockState> blockStates() { return new HashMap<>(blocks); }

    /** Sets a state with no callbacks, as a loading chunk does. */
    public void putState(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Sets a state: the old block's removal callback runs, and a new entity block gets its block entity. */
    public BlockState setBlock(BlockPos pos, BlockState state) {
        // Unlike Minecraft's setBlock, this takes no flags and neither updates neighbours nor
        // calls m_7260_, so clients hear of the change only when a caller calls m_7260_.
        BlockState old = m_8055_(pos);
        if (state.m_60713_(Blocks.f_50016_)) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && m_7702_(pos) == null) addBlockEntity(eb.m_142194_(pos, state));
        return old;
    }

    public void addBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_(), be);
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Tells clients a block changed; the server sends the block entity's update packet. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
