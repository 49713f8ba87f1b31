// Stand-in for Minecraft 1.20.1: a thing in the world with a position and a look.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    public Vec3 position = new Vec3(0.5, 64, 0.5);
    public Vec3 look = new Vec3(0, 0, -1);
    public boolean sneaking;
    public int f_19797_;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    /**
     * Always 1.62 above the feet, sneaking or not; Minecraft uses each entity's eye height.
     */
    public Vec3 m_146892_() { return position.m_82520_(0, 1.62, 0); }
    public Vec3 m_20252_(float partialTick) { return look; }
    public boolean m_6144_() { return sneaking; }
    public boolean m_20310_(int level) { return false; }

    public double m_20275_(double x, double y, double z) { return position.m_82557_(new Vec3(x, y, z)); }

    public Direction horizontalFacing() { return Direction.nearestHorizontal(look.f_82479_, look.f_82481_); }
}
