// Stand-in for Forge's network: named channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }
        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }
        /**
         * Predicates on accepted versions are ignored here; Forge uses them to refuse mismatched
         * peers.
         */
        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { return this; }

        public SimpleChannel simpleChannel() {
            System.out.println("[network] channel " + name + " (protocol " + version.get() + ")");
            return new SimpleChannel(name);
        }
    }
}
