/*
 * Defines the "craftbrowser:screens" channel and its four messages. A client asks to set a formed
 * screen's URL; an operator requests the current size limits, receives them to open the config
 * screen, and sends back new ones. Handlers run on the main thread, and the server handlers check
 * the sender before touching config or world. register() assigns message ids 0 to 3 in order and
 * must run before anything is sent. Saving limits writes the config and re-forms screens in every
 * level through ScreenFormer.recomputeAll.
 */
package com.gartalia.craftbrowser.panel;

import com.gartalia.craftbrowser.panel.block.ScreenFormer;
import com.gartalia.craftbrowser.panel.block.WebScreenBlock;
import com.gartalia.craftbrowser.panel.block.WebScreenBlockEntity;
import com.gartalia.craftbrowser.panel.client.ScreenConfigScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network for the screen multiblock, including Web Screen URLs.
 *   C2SSetUrl            — client sets the URL   (validated, applied to every cell of the screen)
 *   C2SRequestLimits/... — OP config of the max.
 */
public final class ScreenNetwork {

    private static final String PROTOCOL = "1";

    /**
     * Both accepted-version predicates return true, so any protocol string is accepted on either
     * side.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
        .named(new ResourceLocation("craftbrowser", "screens"))
        .networkProtocolVersion(() -> PROTOCOL)
        .clientAcceptedVersions(v -> true)
        .serverAcceptedVersions(v -> true)
        .simpleChannel();

    private ScreenNetwork() {}

    public static void register() {
        // Client sets the URL of a screen block.
        CHANNEL.messageBuilder(C2SSetUrl.class, 0)
            .encoder(C2SSetUrl::write)
            .decoder(C2SSetUrl::read)
            .consumerMainThread((msg, ctx) -> {
                // getSender() gives the sending player, and handleSetUrl returns early when it is
                // null.
                handleSetUrl(msg, ctx.get().getSender());
                ctx.get().setPacketHandled(true);
            }).add();
        // The client requests the current limits from the server to open the config screen.
        CHANNEL.messageBuilder(C2SRequestLimits.class, 1)
            .encoder((m, b) -> {})
            .decoder(b -> new C2SRequestLimits())
            .consumerMainThread((msg, ctx) -> {
                handleRequestLimits(ctx.get().getSender());
                ctx.get().setPacketHandled(true);
            }).add();
        // The server sends the current limits to the OP.
        CHANNEL.messageBuilder(S2COpenConfig.class, 2)
            .encoder(S2COpenConfig::write)
            .decoder(S2COpenConfig::read)
            .consumerMainThread((msg, ctx) -> {
                // The nested lambda keeps ScreenConfigScreen, a client-only class, from being
                // loaded when the code runs on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ScreenConfigScreen.open(msg.maxW, msg.maxH));
                ctx.get().setPacketHandled(true);
            }).add();
        // The OP saves the new values from the config screen.
        CHANNEL.messageBuilder(C2SSetLimits.class, 3)
            .encoder(C2SSetLimits::write)
            .decoder(C2SSetLimits::read)
            .consumerMainThread((msg, ctx) -> {
                handleSetLimits(msg, ctx.get().getSender());
                ctx.get().setPacketHandled(true);
            }).add();
    }

    /** Only an operator (level 2) can view or change the panel limits. */
    private static boolean isOp(ServerPlayer player) {
        // A null sender counts as not an operator, so every limit handler rejects it.
        return player != null && player.m_20310_(2);
    }

    private static void handleRequestLimits(ServerPlayer player) {
        if (!isOp(player)) return;
        // The reply goes only to the player who asked, carrying the values currently in
        // PanelConfig.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new S2COpenConfig(PanelConfig.MAX_PANEL_WIDTH.get(), PanelConfig.MAX_PANEL_HEIGHT.get()));
    }

    /** Saves the new limits to config (server-wide) and recalculates all the panels. */
    private static void handleSetLimits(C2SSetLimits msg, ServerPlayer player) {
        if (!isOp(player)) return;
        // The clamp uses the same ranges as PanelConfig, so a request for 100 by 0 becomes 48 by
        // 1.
        int w = Math.max(1, Math.min(48, msg.maxW));
        int h = Math.max(1, Math.min(32, msg.maxH));
        PanelConfig.MAX_PANEL_WIDTH.set(w);
        PanelConfig.MAX_PANEL_HEIGHT.set(h);
        // One save call writes the whole config file, which includes both limits.
        PanelConfig.MAX_PANEL_WIDTH.save();
        if (player.m_20194_() != null) {
            for (ServerLevel level : player.m_20194_().m_129785_()) {
                // Recomputing every level after the new values are set lets screens larger than
                // the new limits become unformed.
                ScreenFormer.recomputeAll(level);
            }
        }
        player.m_5661_(
            Component.m_237110_("msg.craftbrowser.limits_saved", w, h)
                .m_130940_(ChatFormatting.AQUA), true);
    }

    private static void handleSetUrl(C2SSetUrl msg, ServerPlayer player) {
        if (player == null) return;
        Level level = player.m_9236_();
        // The squared distance from the block centre is compared with 36*36, so a request from
        // more than 36 blocks away is dropped without a message.
        if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 36 * 36) return;
        if (!(level.m_8055_(msg.pos).m_60734_() instanceof WebScreenBlock)) return;
        // Only a formed cell knows the origin, facing and size needed to spread the URL over the
        // whole screen.
        if (!(level.m_7702_(msg.pos) instanceof WebScreenBlockEntity be) || !be.isFormed()) return;
        // A null URL becomes empty, and an empty string passes the scheme check below.
        String url = msg.url == null ? "" : msg.url.trim();
        // Minimum validation: empty or http(s) scheme (avoids file:// and garbage).
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
            player.m_5661_(
                Component.m_237115_("msg.craftbrowser.panel.invalid_url").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // 512 is the same limit C2SSetUrl uses when encoding and decoding the URL.
        if (url.length() > 512) return;
        BlockPos origin = be.getOrigin();
        Direction facing = be.facing();
        int w = be.getWidth(), h = be.getHeight();
        Direction right = facing.m_122428_();
        // Visits every cell of the w by h grid from origin, i columns along right and j rows; a 3
        // by 2 screen visits six cells.
        for (int i = 0; i < w; i++) for (int j = 0; j < h; j++) {
            BlockPos cell = origin.m_5484_(right, i).m_6630_(j);
            // Positions without a screen entity are skipped. Every cell gets the same origin, size
            // and URL, so all cells of the screen agree.
            if (level.m_7702_(cell) instanceof WebScreenBlockEntity cbe) cbe.apply(true, origin, w, h, url);
        }
    }

    // message C2S: "save these limits" -----

    public static final class C2SSetLimits {
        /**
         * Written and read in the same order, width then height; read must mirror write.
         */
        final int maxW, maxH;
        public C2SSetLimits(int maxW, int maxH) { this.maxW = maxW; this.maxH = maxH; }
        void write(FriendlyByteBuf buf) { buf.m_130130_(maxW); buf.m_130130_(maxH); }
        static C2SSetLimits read(FriendlyByteBuf buf) {
            return new C2SSetLimits(buf.m_130242_(), buf.m_130242_());
        }
    }

    // message S2C: open the config screen -----

    public static final class S2COpenConfig {
        /**
         * Carries the server's current limits to ScreenConfigScreen.open on the client, in the
         * same field order as C2SSetLimits.
         */
        final int maxW, maxH;
        public S2COpenConfig(int maxW, int maxH) { this.maxW = maxW; this.maxH = maxH; }
        void write(FriendlyByteBuf buf) { buf.m_130130_(maxW); buf.m_130130_(maxH); }
        static S2COpenConfig read(FriendlyByteBuf buf) {
            return new S2COpenConfig(buf.m_130242_(), buf.m_130242_());
        }
    }

    /**
     * Carries no data: the encoder writes nothing and the decoder builds a fresh instance.
     */
    public static final class C2SRequestLimits {
    }

    // message C2S: set URL -----

    public static final class C2SSetUrl {
        final BlockPos pos;
        final String url;

        public C2SSetUrl(BlockPos pos, String url) { this.pos = pos; this.url = url; }

        void write(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            // Both write and read use a 512-character limit for the URL.
            buf.m_130072_(url, 512);
        }
        static C2SSetUrl read(FriendlyByteBuf buf) {
            return new C2SSetUrl(buf.m_130135_(), buf.m_130136_(512));
        }
    }
}
