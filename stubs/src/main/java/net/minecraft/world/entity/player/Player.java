// Stand-in for Minecraft 1.20.1: a player, with a permission level.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int permissionLevel = 4;

    protected Player(Level level) { super(level); }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    /** Shows a message in chat, or over the hotbar when actionBar is true. */
    public abstract void m_5661_(Component message, boolean actionBar);
}
