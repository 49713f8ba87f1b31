// Stand-in for Forge's permissions: the value types.
package net.minecraftforge.server.permission.nodes;

public final class PermissionTypes {
    /**
     * Forge also defines further types.
     */
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>("boolean");

    private PermissionTypes() {}
}
