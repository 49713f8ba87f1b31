// Stand-in for Minecraft 1.20.1: what the client does with game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void m_5998_(ClientboundBlockEntityDataPacket packet);
}
