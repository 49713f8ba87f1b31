/*
 * Starts the game once and checks what loading the mod registered. That covers the block, item and
 * block entity type under craftbrowser:web_screen, a server config file, seven key mappings in a
 * fixed order, the PiP overlay and the block entity renderer. It then posts a creative-tab event
 * for every tab on the mod bus to count the tabs that receive the item. It also checks that the
 * client listeners are on the game's bus, through the title screen's Web button, and that the
 * mixin is merged, through a method name on Screen.
 */
package com.gartalia.craftbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartalia.craftbrowser.panel.block.ModRegistry;
import com.gartalia.craftbrowser.panel.block.WebScreenBlock;
import com.gartalia.craftbrowser.panel.client.WebScreenRenderer;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the host constructs the mod, which registers everything it needs. */
class ModLoadTest {
    @Test
    void loadingRegistersTheModsParts(@TempDir Path dir) throws Exception {
        Minecraft mc = Play.start(dir);
        // One id names the block, the item and the block entity type alike.
        ResourceLocation id = new ResourceLocation("craftbrowser", "web_screen");
        assertTrue(ForgeRegistries.BLOCKS.getValue(id) instanceof WebScreenBlock);
        assertEquals(ModRegistry.WEB_SCREEN_ITEM.get(), ForgeRegistries.ITEMS.getValue(id));
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id));
        // Only a config of type SERVER with the file name craftbrowser-server.toml passes.
        assertTrue(ModConfig.ALL.stream().anyMatch(c -> c.type == ModConfig.Type.SERVER && c.fileName().equals("craftbrowser-server.toml")));
        // The whole key list must equal these seven ids in this order, so adding, removing or
        // reordering a mapping fails the test.
        List<String> keys = Arrays.stream(mc.f_91066_.f_92059_).map(KeyMapping::m_90860_).toList();
        assertEquals(List.of("key.craftbrowser.toggle_browser", "key.craftbrowser.toggle_pip", "key.craftbrowser.scroll_up",
                "key.craftbrowser.scroll_down", "key.craftbrowser.pip_grow", "key.craftbrowser.pip_shrink", "key.craftbrowser.panel_lock"), keys);
        assertTrue(mc.gui.overlays.containsKey("craftbrowser:pip_overlay"));
        assertTrue(mc.blockEntityRenderers.get(ModRegistry.WEB_SCREEN_BE.get()) instanceof WebScreenRenderer);
        // The item goes into exactly the two tabs ModRegistry names.
        int tabs = 0;
        for (var tab : CreativeModeTabs.ALL) {
            // Each tab gets a fresh event, so counting the events whose items include the web
            // screen item gives the number of tabs the mod fills.
            BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab);
            net.minecraftforge.fml.ModLoadingContext.get().modBus.post(e);
            if (e.items.contains((Item) ModRegistry.WEB_SCREEN_ITEM.get())) tabs++;
        }
        assertEquals(2, tabs);
        // The client listeners are on the game's bus: the title screen got its Web button, and the
        // mixin is merged into Screen.
        assertTrue(mc.f_91080_ instanceof TitleScreen);
        assertTrue(mc.f_91080_.m_6702_().stream().anyMatch(w -> w instanceof net.minecraft.client.gui.components.AbstractWidget a
                && a.m_6035_().getString().equals("Web")));
        // Found by reflection on Screen's own declared methods, where a method with this name only
        // appears once the mixin has been merged.
        assertTrue(Arrays.stream(Screen.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("openUrlInModBrowser")));
    }
}
