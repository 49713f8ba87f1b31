/*
 * Registers the screen block, its item and its block entity type under the "craftbrowser"
 * namespace through three deferred registers, and puts the item into creative tabs. The suppliers
 * run only when registration fires, so the item and block entity type can call WEB_SCREEN.get()
 * inside their lambdas without failing at class load.
 */
package com.gartalia.craftbrowser.panel.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Daftar tunggal semua Block, BlockItem, dan BlockEntityType mod ini.
 * Penambahan item ke tab kreatif lewat
 * {@code BuildCreativeModeTabContentsEvent} di-handle di sini juga.
 */
public final class ModRegistry {

    private ModRegistry() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "craftbrowser");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "craftbrowser");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "craftbrowser");

    public static final RegistryObject<Block> WEB_SCREEN = BLOCKS.register("web_screen",
            () -> new WebScreenBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60978_(0.3f)
                    .m_60918_(SoundType.f_56744_)
                    // No occlusion, so faces of blocks behind the screen are not culled.
                    .m_60955_()
                    .m_60971_((s, l, p) -> false)));

    /**
     * WEB_SCREEN.get() runs only when this supplier is invoked during registration, after the
     * block register has filled the block.
     */
    public static final RegistryObject<Item> WEB_SCREEN_ITEM = ITEMS.register("web_screen",
            () -> new BlockItem(WEB_SCREEN.get(), new Item.Properties()));

    /**
     * The type is bound to WEB_SCREEN alone, so WebScreenBlockEntity can exist only on that block.
     */
    public static final RegistryObject<BlockEntityType<WebScreenBlockEntity>> WEB_SCREEN_BE =
            BLOCK_ENTITIES.register("web_screen", () ->
                    BlockEntityType.Builder.m_155273_(WebScreenBlockEntity::new, WEB_SCREEN.get())
                            .m_58966_(null));

    /**
     * Must be called with the mod event bus before registry events fire. If it is not called, none
     * of the three registers are populated and the item never reaches a tab.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModRegistry::onBuildCreativeTabs);
    }

    /**
     * Called once for each tab being built. The item is added only when the tab key equals one of
     * the two keys; every other tab is left unchanged.
     */
    private static void onBuildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256791_
                || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(WEB_SCREEN_ITEM.get());
        }
    }
}
