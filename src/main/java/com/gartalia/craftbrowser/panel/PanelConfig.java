/*
 * Builds a Forge config spec once, in the static initialiser, with a "screens" section that holds
 * the maximum multiblock width and height and whether placement needs a permission. ScreenNetwork
 * and ScreenServer read the public handles live, and ScreenNetwork writes new limits back through
 * them.
 */
package com.gartalia.craftbrowser.panel;

import net.minecraftforge.common.ForgeConfigSpec;

/** Server-side tunables for the web screen multiblock. */
public final class PanelConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue MAX_PANEL_WIDTH;
    public static final ForgeConfigSpec.IntValue MAX_PANEL_HEIGHT;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_PERMISSION;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("screens");
        // Width accepts 1 to 48 with a default of 12; ScreenNetwork.handleSetLimits clamps to the
        // same bounds, so the two must change together.
        MAX_PANEL_WIDTH = b
            .comment("Maximum screen width, in blocks. A multiblock wider than this stays unformed.")
            .defineInRange("maxScreenWidth", 12, 1, 48);
        // Height accepts 1 to 32 with a default of 8, matching the clamp in handleSetLimits.
        MAX_PANEL_HEIGHT = b
            .comment("Maximum screen height, in blocks. A multiblock taller than this stays unformed.")
            .defineInRange("maxScreenHeight", 8, 1, 32);
        REQUIRE_PERMISSION = b
            .comment(
                "If true, placing a Web Screen block requires the 'craftbrowser.panel.place' permission "
                    + "(default: OP level 2).",
                "If false (default), anyone who has the block can place it (protection mods still apply).")
            .define("placementRequiresPermission", false);
        // pop closes the "screens" section before build, so the keys sit under it.
        b.pop();
        SPEC = b.build();
    }

    private PanelConfig() {}
}
