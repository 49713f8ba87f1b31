/*
 * Declares a boolean permission node for placing Web Screen blocks and registers it when
 * permissions are gathered. When PanelConfig.REQUIRE_PERMISSION is on, it cancels WebScreenBlock
 * placements by server players who lack the node. Both handlers must be subscribed on the Forge
 * event bus for the node to exist and the check to run.
 */
package com.gartalia.craftbrowser.panel;

import com.gartalia.craftbrowser.panel.block.WebScreenBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

/** Server-side: placement permission for the Web Screen multiblock. */
public final class ScreenServer {

    private ScreenServer() {}

    /** Permission node: place Web Screen blocks (layered on top of a protection mod). */
    public static final PermissionNode<Boolean> PLACE_NODE = new PermissionNode<>(
        "craftbrowser", "panel.place", PermissionTypes.BOOLEAN,
        (player, playerUUID, context) -> player != null && player.m_20310_(2)
    );

    @SubscribeEvent
    public static void onGatherPermissions(PermissionGatherEvent.Nodes event) {
        event.addNodes(PLACE_NODE);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getPlacedBlock().m_60734_() instanceof WebScreenBlock)) return;
        // With the option off, which is the default, placement is not checked at all.
        if (!PanelConfig.REQUIRE_PERMISSION.get()) return;

        // Placements by anything other than a server player are never checked.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        boolean allowed;
        try {
            allowed = PermissionAPI.getPermission(player, PLACE_NODE);
        } catch (Exception ignored) {
            allowed = player.m_20310_(2);
        }
        if (!allowed) {
            // Cancelling the event stops the placement, and the player is shown a red
            // no-permission message.
            event.setCanceled(true);
            player.m_5661_(
                Component.m_237115_("msg.craftbrowser.panel.no_permission").m_130940_(ChatFormatting.RED), true);
        }
    }
}
