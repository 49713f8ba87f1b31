// Stand-in for Forge's permissions: a node's value type.
package net.minecraftforge.server.permission.nodes;

public final class PermissionType<T> {
    final String name;

    PermissionType(String name) { this.name = name; }
}
