// Stand-in for Forge's permissions: collects the mods' nodes at server start.
package net.minecraftforge.server.permission.events;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final Set<PermissionNode<?>> nodes = new HashSet<>();

        /**
         * A duplicate node is silently dropped here, where Forge throws.
         */
        public void addNodes(PermissionNode<?>... add) { nodes.addAll(List.of(add)); }
        public Collection<PermissionNode<?>> getNodes() { return nodes; }
    }
}
