/*
 * Checks that with placementRequiresPermission on, a player at operator level 0 is refused when
 * placing a screen and one at level 2 is not, that the permission node is registered, and that
 * switching the option off at run time lets level 0 place again.
 */
package com.gartalia.craftbrowser.panel;

import static com.gartalia.craftbrowser.Play.run;
import static org.junit.jupiter.api.Assertions.*;

import com.gartalia.craftbrowser.Play;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: with placementRequiresPermission on, only a player with craftbrowser.panel.place (OP 2) places screens. */
class PlacePermissionTest {
    @Test void onlyOperatorsPlaceWhenTheConfigAsks(@TempDir Path dir) throws Exception {
        Path cfg = dir.resolve("saves/world/serverconfig/craftbrowser-server.toml");
        Files.createDirectories(cfg.getParent());
        // Written before start so the server config loaded on join from saves/world already has
        // the option on.
        Files.writeString(cfg, "[screens]\nplacementRequiresPermission = true\n");
        Minecraft mc = Play.start(dir);
        run("join", "op 0", "place 0 64 -3");
        assertNull(mc.server().overworld.m_7702_(new BlockPos(0, 64, -3)));
        assertEquals("action bar: You may not place Web Screens", Play.lastMessage());
        assertEquals(ChatFormatting.RED, mc.lastShown.m_7383_().getColor());
        run("op 2", "place 1 64 -3");
        assertNotNull(mc.server().overworld.m_7702_(new BlockPos(1, 64, -3)));
        var nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        assertTrue(nodes.getNodes().contains(ScreenServer.PLACE_NODE));
        // Set while the world is live: the very next placement follows the new value, with no
        // rejoin.
        PanelConfig.REQUIRE_PERMISSION.set(false);
        run("op 0", "place 2 64 -3");
        assertNotNull(mc.server().overworld.m_7702_(new BlockPos(2, 64, -3)));
    }
}
