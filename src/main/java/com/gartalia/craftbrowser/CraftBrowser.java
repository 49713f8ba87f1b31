/*
 * Sets the mod up when it is constructed. On both sides it registers the panel blocks on the mod
 * bus, the screen network, a server config and the server event listener. On the client only, it
 * adds key, overlay and renderer registration and the client event listeners.
 */
package com.gartalia.craftbrowser;

import com.mojang.logging.LogUtils;
import com.gartalia.craftbrowser.panel.PanelConfig;
import com.gartalia.craftbrowser.panel.ScreenNetwork;
import com.gartalia.craftbrowser.panel.ScreenServer;
import com.gartalia.craftbrowser.panel.block.ModRegistry;
import com.gartalia.craftbrowser.panel.client.ClientScreens;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Mod entry point.
 */
@Mod(CraftBrowser.MOD_ID)
public class CraftBrowser {
    public static final String MOD_ID = "craftbrowser";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CraftBrowser() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Panel/software-screen block stack.
        ModRegistry.register(modBus);
        ScreenNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, PanelConfig.SPEC);

        // Registered as a class, so only its static @SubscribeEvent methods receive events.
        MinecraftForge.EVENT_BUS.register(ScreenServer.class);

        // Client-only registrations sit behind this check, so they are skipped on a dedicated
        // server.
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(ClientSetup::onRegisterKeyMappings);
            modBus.addListener(ClientSetup::onRegisterOverlays);
            modBus.addListener(CraftBrowserClient::onRegisterRenderers);
            MinecraftForge.EVENT_BUS.register(ClientEvents.class);
            MinecraftForge.EVENT_BUS.register(ClientScreens.class);
        }
    }
}
