// Stand-in for Forge's network: messages encoded to bytes, decoded on the other side at the next tick.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private static final List<Runnable> PENDING = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return new MessageBuilder<>(type, id); }

    public <M> void sendToServer(M msg) {
        MinecraftServer server = MinecraftServer.current();
        if (server != null) send(msg, server.player);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        // Ignores the target: the handler runs in-process at the next delivery with a null sender,
        // whereas Forge sends the message to the chosen clients.
        if (MinecraftServer.current() != null) send(msg, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void send(M msg, ServerPlayer sender) {
        MessageBuilder<M> b = (MessageBuilder<M>) messages.get(msg.getClass());
        if (b == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(b.id);
        b.encoder.accept(msg, buf);
        byte[] bytes = buf.toBytes();
        PENDING.add(() -> {
            FriendlyByteBuf in = new FriendlyByteBuf(bytes);
            in.m_130242_();
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            b.consumer.accept(b.decoder.apply(in), () -> ctx);
        });
    }

    /** Runs the handlers of the messages sent before this tick. */
    public static void deliverPending() {
        List<Runnable> now = new ArrayList<>(PENDING);
        PENDING.clear();
        now.forEach(Runnable::run);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int id) { this.type = type; this.id = id; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        /**
         * Only stored here; Forge's main-thread consumer also queues the handler onto the main
         * thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }

        public void add() {
            messages.put(type, this);
            System.out.println("[network] " + name + " message " + id + ": " + type.getSimpleName());
        }
    }
}
