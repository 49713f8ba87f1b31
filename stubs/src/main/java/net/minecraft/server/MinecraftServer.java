// Stand-in for Minecraft 1.20.1: the integrated server of a single-player world.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static MinecraftServer current;
    public final ServerLevel overworld;
    public final ServerPlayer player;
    /** The client's connection: where packets for the player go. */
    public final Consumer<Packet<ClientGamePacketListener>> toClient;

    public MinecraftServer(Consumer<Packet<ClientGamePacketListener>> toClient) {
        this.toClient = toClient;
        this.overworld = new ServerLevel(this);
        this.player = new ServerPlayer(this, overworld);
        current = this;
    }

    /** The running server, or null out of a world. */
    public static MinecraftServer current() { return current; }

    public void stop() { if (current == this) current = null; }

    /**
     * Only the overworld here; Minecraft's getAllLevels also gives the Nether, the End and other
     * loaded levels.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
}
