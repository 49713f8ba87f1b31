// Stand-in for Minecraft 1.20.1: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition {
    private final Block owner;
    final List<Property<?>> properties;

    StateDefinition(Block owner, List<Property<?>> properties) { this.owner = owner; this.properties = properties; }

    /**
     * No property values here, so reading one throws until it is set; Minecraft's state has them
     * all.
     */
    public BlockState m_61090_() { return new BlockState(owner, Map.of()); }

    public static class Builder {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) { this.owner = owner; }

        public Builder m_61104_(Property<?>... props) { properties.addAll(List.of(props)); return this; }

        public StateDefinition m_61101_() { return new StateDefinition(owner, List.copyOf(properties)); }
    }
}
