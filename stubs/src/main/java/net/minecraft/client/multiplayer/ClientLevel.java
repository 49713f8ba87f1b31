// Stand-in for Minecraft 1.20.1: the client's copy of the level.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level implements ClientGamePacketListener {
    public ClientLevel() { super(true); }

    /** The block entity's copy loads the update, as the client's packet listener does. */
    @Override public void m_5998_(ClientboundBlockEntityDataPacket packet) {
        // No check that the block entity's type matches the packet's, which Minecraft's listener
        // makes.
        BlockEntity be = m_7702_(packet.m_131703_());
        if (be != null) be.onDataPacket(packet);
    }
}
