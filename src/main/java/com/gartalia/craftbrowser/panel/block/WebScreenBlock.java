/*
 * A Web Screen cell that has a facing, carries its own block entity and reports to ScreenFormer
 * whenever it joins or leaves a wall. On placement and on a real replacement, ScreenFormer gets
 * the cell's position and the facing that cell had, so it can regroup the neighbouring cells of
 * the same wall.
 */
package com.gartalia.craftbrowser.panel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * One cell of a Web Screen. It faces the player who places it, holds a
 * {@link WebScreenBlockEntity}, and asks {@link ScreenFormer} to regroup the
 * wall whenever a cell is placed or replaced by another block.
 */
public class WebScreenBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public WebScreenBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The screen's face points back at the player.
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each cell gets its own WebScreenBlockEntity at its position, and the grouping data such
        // as formed, origin, size and url is kept there per cell.
        return new WebScreenBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // ScreenFormer runs only after the base placement handling has finished, and it gets the
        // facing of the state that was just placed.
        ScreenFormer.onPlaced(level, pos, state.m_61143_(f_54117_));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real replacement regroups the wall; a change of state alone does not.
        boolean replaced = !newState.m_60713_(this);
        super.m_6810_(state, level, pos, newState, moved);
        // The facing comes from the old state, because newState belongs to another block and may
        // have no such property.
        if (replaced) ScreenFormer.onRemoved(level, pos, state.m_61143_(f_54117_));
    }
}
