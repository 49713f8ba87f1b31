// Stand-in for Minecraft 1.20.1: the player on the server.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level) { super(level); this.server = server; }

    public MinecraftServer m_20194_() { return server; }

    /** Sent to the player's client, the integrated one. */
    @Override public void m_5661_(Component message, boolean actionBar) { Minecraft.m_91087_().showMessage(message, actionBar); }
}
