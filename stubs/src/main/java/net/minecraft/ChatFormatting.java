// Stand-in for Minecraft 1.20.1: text colours and formats.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Five of Minecraft's twenty-two values.
     */
    GRAY, RED, YELLOW, AQUA, WHITE
}
