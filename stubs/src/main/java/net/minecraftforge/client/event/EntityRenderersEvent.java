// Stand-in for Forge: registers block-entity renderers.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

        public RegisterRenderers(Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers) { this.renderers = renderers; }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            // Calls the provider at once with a new context; Forge stores it and builds renderers
            // on resource reload.
            BlockEntityRenderer<T> renderer = provider.m_173570_(new BlockEntityRendererProvider.Context());
            renderers.put(type, renderer);
            System.out.println("[renderer] block entity renderer " + renderer.getClass().getSimpleName());
        }
    }
}
