package com.gartalia.craftbrowser.panel.block;

import com.gartalia.craftbrowser.panel.PanelConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Groups adjacent WebScreenBlocks (same orientation) into a single screen that
 * is displayed as if seamless. Uses a simple mechanism:
 *
 * 1. Find the connected component (flood-fill of blocks sharing the same
 *    facing, adjacent in the plane).
 * 2. Check that the component is a full rectangle, within
 *    {@link PanelConfig#MAX_PANEL_WIDTH}/{@link PanelConfig#MAX_PANEL_HEIGHT}.
 * 3. If so, every block in the group becomes {@code formed=true} with the
 *    bottom-left block as origin, the group size and a shared URL. Otherwise
 *    every block becomes an unformed 1x1 screen keeping its own URL.
 *
 * Runs on the server side only.
 */
public final class ScreenFormer {

    private ScreenFormer() {
    }

    /**
     * Recompute the group affected by a block placement. A neighbor in an
     * unloaded chunk is not counted as a screen, so the group may then be
     * treated as incomplete.
     */
    public static void onPlaced(Level level, BlockPos placed, Direction facing) {
        // Does nothing on the client. Formation state reaches clients through the block entity
        // sync in apply.
        if (level.f_46443_) return;
        recompute(level, placed, facing, new HashSet<>());
    }

    /**
     * Recompute the neighboring groups (plane: up/down/left/right relative
     * to the local facing) when this block is removed. Components that are
     * now disconnected each rebuild their own formation.
     */
    public static void onRemoved(Level level, BlockPos broken, Direction facing) {
        if (level.f_46443_) return;
        // The shared set means a component touching the broken block on several sides is
        // recomputed only once.
        Set<BlockPos> done = new HashSet<>();
        for (Direction d : planeDirs(facing)) {
            BlockPos n = broken.m_121945_(d);
            if (isScreen(level, n, facing)) recompute(level, n, facing, done);
        }
    }

    /** Recompute all registered screens in the level. */
    public static void recomputeAll(Level level) {
        if (level.f_46443_) return;
        Set<BlockPos> done = new HashSet<>();
        // Iterate a snapshot of the registered cells.
        for (BlockPos pos : new ArrayList<>(ScreenRegistry.cells(level))) {
            // Positions whose block is no longer a screen are skipped here, but they stay in the
            // registry.
            if (done.contains(pos)) continue;
            BlockState s = level.m_8055_(pos);
            if (s.m_60734_() instanceof WebScreenBlock) {
                recompute(level, pos, s.m_61143_(WebScreenBlock.f_54117_), done);
            }
        }
    }

    private static void recompute(Level level, BlockPos seed, Direction facing,
                                   Set<BlockPos> globallyDone) {
        // The seed was already handled as part of a component from an earlier seed in the same
        // pass.
        if (globallyDone.contains(seed)) return;

        // 1. Flood-fill the connected component (manhattan neighbors in the plane).
        List<BlockPos> comp = new ArrayList<>();
        // The seed is marked before the loop, so every position enters comp exactly once. comp
        // starts with the seed and then follows BFS order.
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(seed);
        visited.add(seed);
        Direction[] dirs = planeDirs(facing);
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            comp.add(p);
            for (Direction d : dirs) {
                BlockPos n = p.m_121945_(d);
                if (!visited.contains(n) && isScreen(level, n, facing)) {
                    visited.add(n);
                    queue.add(n);
                }
            }
        }
        // Marks the whole component, so later seeds inside it return at once.
        globallyDone.addAll(comp);

        // 2. Dimensions in the plane: right axis (toward the local "right" of
        //    the facing) and vertical axis (Y).
        Direction right = facing.m_122428_();
        int minR = Integer.MAX_VALUE, maxR = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (BlockPos p : comp) {
            // rightCoord grows toward the local right, so minR is the leftmost column whatever the
            // facing.
            int r = rightCoord(p, right);
            minR = Math.min(minR, r);
            maxR = Math.max(maxR, r);
            minY = Math.min(minY, p.m_123342_());
            maxY = Math.max(maxY, p.m_123342_());
        }
        int w = maxR - minR + 1;
        int h = maxY - minY + 1;
        // All cells share one depth coordinate and are distinct, so count == w*h means the
        // bounding box is full. Example: an L of 3 blocks has a 2x2 box; 3 != 4, so it stays
        // unformed.
        boolean rectangle = comp.size() == w * h;
        // The limits are read on every recompute. A config change applies only to groups
        // recomputed afterwards.
        boolean withinLimits = w <= PanelConfig.MAX_PANEL_WIDTH.get()
                && h <= PanelConfig.MAX_PANEL_HEIGHT.get();
        boolean formed = rectangle && withinLimits;

        // 3. Origin = bottom-left block (min right-coordinate, bottom-most Y).
        BlockPos origin = seed;
        if (formed) {
            Iterator<BlockPos> iterator = comp.iterator();
            while (iterator.hasNext()) {
                BlockPos p = iterator.next();
                // A full rectangle always contains its bottom-left cell, so this search always
                // succeeds.
                if (rightCoord(p, right) == minR && p.m_123342_() == minY) {
                    origin = p;
                    break;
                }
            }
        }

        // 4. Take the first URL found among the component's BlockEntities.
        String url = "";
        for (BlockPos p : comp) {
            WebScreenBlockEntity be = beAt(level, p);
            if (be != null && be.hasUrl()) { url = be.getUrl(); break; }
        }

        // 5. Apply to each BlockEntity; unformed blocks become 1x1 screens
        //    keeping their own URL.
        for (BlockPos p : comp) {
            WebScreenBlockEntity be = beAt(level, p);
            if (be == null) continue;
            if (formed) {
                be.apply(true, origin, w, h, url);
            } else {
                // Every block was given the shared URL while formed, so each block of a split
                // group keeps that shared URL.
                be.apply(false, p, 1, 1, be.getUrl());
            }
        }
    }

    /** Four directions in the plane: right axis + up/down axis. */
    private static Direction[] planeDirs(Direction facing) {
        Direction right = facing.m_122428_();
        // Order: UP, DOWN, local right, local left.
        return new Direction[]{Direction.UP, Direction.DOWN, right, right.m_122424_()};
    }

    /** Coordinate value along the "right" axis of the facing (for dimensions). */
    private static int rightCoord(BlockPos p, Direction right) {
        // Facing north gives right = east, so the value is x. Facing south gives right = west, so
        // the value is -x.
        return p.m_123341_() * right.m_122429_() + p.m_123343_() * right.m_122431_();
    }

    private static boolean isScreen(Level level, BlockPos pos, Direction facing) {
        BlockState s = level.m_8055_(pos);
        // The facing must match, so adjacent screens turned different ways form separate groups.
        return s.m_60734_() instanceof WebScreenBlock
                && s.m_61143_(WebScreenBlock.f_54117_) == facing;
    }

    private static WebScreenBlockEntity beAt(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof WebScreenBlockEntity be ? be : null;
    }
}
