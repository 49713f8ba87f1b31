// Stand-in for Forge's permissions: extra context for a check.
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {}
