// Stand-in for Forge's permissions: resolves gathered nodes by their default resolver.
package net.minecraftforge.server.permission;

import java.util.Collection;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static Collection<PermissionNode<?>> registered = Set.of();

    private PermissionAPI() {}

    public static void initialize(Collection<PermissionNode<?>> nodes) { registered = Set.copyOf(nodes); }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!registered.contains(node)) throw new IllegalStateException("Attempted to query unregistered permission node " + node.getNodeName());
        // The UUID argument is null here, where Forge's default handler passes the player's UUID.
        return node.getDefaultResolver().resolve(player, null, context);
    }
}
