// Stand-in for Minecraft 1.20.1: the client, with its screens, ticks, frames, input and the single-player world.
package net.minecraft.client;

import com.cinemamod.mcef.MCEF;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final ForgeGui gui = new ForgeGui();
    public final Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    /** Messages shown to the player, as "chat: …" or "action bar: …". */
    public final List<String> messages = new ArrayList<>();
    /** The last message shown to the player, with its style (colour). */
    public Component lastShown;
    /** Received chat messages, newest last. */
    public final List<Component> chat = new ArrayList<>();
    public boolean ctrlDown;
    public double mouseX, mouseY;
    private int heldButton = -1;
    private boolean running = true;

    private final Window window = new Window();
    private final TextureManager textures = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer server;
    private final Map<BlockPos, BlockState> savedBlocks = new HashMap<>();
    private final Map<BlockPos, CompoundTag> savedBlockEntities = new HashMap<>();

    public Minecraft(File gameDirectory) {
        f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }
    public TextureManager m_91097_() { return textures; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; }

    /** Runs the task on the client thread, at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Posts no ScreenEvent.Opening or Closing here, as Forge's setScreen does.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        System.out.println("[screen] " + (f_91080_ == null ? "none (game view)" : f_91080_.getClass().getSimpleName()));
    }

    public void showMessage(Component message, boolean actionBar) {
        lastShown = message;
        String line = (actionBar ? "action bar: " : "chat: ") + message.getString();
        messages.add(line);
        System.out.println("[" + line.replaceFirst(": ", "] "));
    }

    public void receiveChat(Component message) {
        ClientChatReceivedEvent e = new ClientChatReceivedEvent(message);
        if (MinecraftForge.EVENT_BUS.post(e) || e.getMessage() == null) return;
        chat.add(e.getMessage());
        messages.add("chat: " + e.getMessage().getString());
    }

    // --- Ticks and frames ----------------------------------------------------------------

    public void tick() {
        // No level or entity ticks here, only the two players' tick counts, and the server shares
        // this thread, unlike Minecraft's integrated server.
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        SimpleChannel.deliverPending();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MCEF.hostTick();
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) {
            f_91074_.f_19797_++;
            server.player.f_19797_++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame: the world's block entities, the HUD, then the screen; returns what was drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> frame() {
        RenderSystem.frame().clear();
        GuiGraphics g = new GuiGraphics();
        if (f_91073_ != null) {
            Vec3 eye = f_91074_.m_146892_();
            for (BlockEntity be : f_91073_.blockEntities()) {
                BlockEntityRenderer r = blockEntityRenderers.get(be.m_58903_());
                BlockPos p = be.m_58899_();
                Vec3 center = new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
                if (r == null || center.m_82557_(eye) > (double) r.m_142163_() * r.m_142163_()) continue;
                PoseStack pose = new PoseStack();
                pose.m_85837_(p.m_123341_(), p.m_123342_(), p.m_123343_());
                // Every block entity gets light 0xF000F0 (full bright), partial tick 0 and a null
                // buffer source, where Minecraft passes the block's light and real buffers.
                r.m_6922_(be, 0f, pose, null, 0xF000F0, 0);
            }
            gui.render(g, window.m_85445_(), window.m_85446_());
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 0f);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, g, (int) mouseX, (int) mouseY));
        }
        return new ArrayList<>(RenderSystem.frame());
    }

    // --- Input, as the game routes it -------------------------------------------------------

    public void keyPress(int key, int mods) {
        ctrlDown = (mods & 2) != 0;
        Screen s = f_91080_;
        if (s != null) {
            // Only Pre events are posted for screen input here; Forge also posts the Post event
            // once the screen has handled it.
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(s, key, 0, mods))) s.m_7933_(key, 0, mods);
        } else if (key == 256 && f_91073_ != null) {
            m_91152_(new PauseScreen(true));
        } else {
            KeyMapping.m_90835_(key);
        }
    }

    public void keyRelease(int key, int mods) {
        if (f_91080_ != null) f_91080_.m_7920_(key, 0, mods);
        ctrlDown = false;
    }

    public void charTyped(char c) { if (f_91080_ != null) f_91080_.m_5534_(c, 0); }

    public void mouseMove(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_94757_(x, y);
    }

    public void mousePress(double x, double y, int button) {
        mouseMove(x, y);
        heldButton = button;
        Screen s = f_91080_;
        if (s != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(s, x, y, button))) s.m_6375_(x, y, button);
        } else if (button == 1 && f_91073_ != null) {
            MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
        }
    }

    public void mouseRelease(double x, double y, int button) {
        mouseMove(x, y);
        heldButton = -1;
        Screen s = f_91080_;
        if (s != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(s, x, y, button))) s.m_6348_(x, y, button);
    }

    public void mouseDrag(double x, double y, int button) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseMove(x, y);
        Screen s = f_91080_;
        if (s != null && heldButton == button && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Pre(s, x, y, button, dx, dy)))
            s.m_7979_(x, y, button, dx, dy);
    }

    public void mouseScroll(double x, double y, double delta, boolean ctrl) {
        mouseMove(x, y);
        ctrlDown = ctrl;
        Screen s = f_91080_;
        if (s != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(s, x, y, delta))) s.m_6050_(x, y, delta);
        } else if (f_91073_ != null) {
            // An uncancelled scroll leaves the hotbar slot alone here, where Minecraft would
            // change it.
            MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta));
        }
        ctrlDown = false;
    }

    // --- The single-player world ---------------------------------------------------------------

    public MinecraftServer server() { return server; }

    public void joinWorld() {
        if (f_91073_ != null) return;
        // Blocks live on only in memory across a leave and rejoin; no world is loaded from or
        // saved to disk, only the server config.
        ModConfig.loadServerConfigs(f_91069_.toPath().resolve("saves").resolve("world"));
        f_91073_ = new ClientLevel();
        server = new MinecraftServer(this::toClient);
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        PermissionAPI.initialize(nodes.getNodes());
        f_91074_ = new LocalPlayer(f_91073_);
        savedBlocks.forEach((pos, state) -> {
            restore(server.overworld, pos, state, savedBlockEntities.get(pos));
            BlockEntity be = server.overworld.m_7702_(pos);
            restore(f_91073_, pos, state, be == null ? null : be.m_5995_());
        });
        System.out.println("[world] joined the single-player world");
        m_91152_(null);
    }

    private static void restore(Level level, BlockPos pos, BlockState state, CompoundTag tag) {
        level.putState(pos, state);
        if (state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb && tag != null) {
            BlockEntity be = eb.m_142194_(pos, state);
            be.m_142466_(tag);
            level.addBlockEntity(be);
        }
    }

    /**
     * Packets reach the client level at once on the calling thread, with no connection in between.
     */
    private void toClient(Packet<ClientGamePacketListener> packet) { if (f_91073_ != null) packet.m_5797_(f_91073_); }

    public void leaveWorld() {
        if (f_91073_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        savedBlocks.clear();
        savedBlockEntities.clear();
        savedBlocks.putAll(server.overworld.blockStates());
        for (BlockEntity be : server.overworld.blockEntities()) savedBlockEntities.put(be.m_58899_(), be.m_187482_());
        server.stop();
        server = null;
        f_91073_ = null;
        f_91074_ = null;
        System.out.println("[world] left the world");
        m_91152_(new TitleScreen());
    }

    /** Both copies of the player: the client's and the server's. */
    public List<Player> players() { return f_91074_ == null ? List.of() : List.of(f_91074_, server.player); }

    public void lookAt(Vec3 target) {
        for (Player p : players()) p.look = target.m_82546_(p.m_146892_()).m_82541_();
    }

    private void lookAtBlock(BlockPos pos) { lookAt(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)); }

    /** The player looks at the spot and places the block there, as its item would; false when it was refused. */
    public boolean placeBlock(BlockPos pos, Block block, ItemStack stack) {
        lookAtBlock(pos);
        ServerLevel level = server.overworld;
        BlockState state = block.m_5573_(new BlockPlaceContext(level, server.player, pos));
        // No reach, collision or survival check is made and the stack is not used up; Forge posts
        // EntityPlaceEvent after placing and undoes a cancelled one, while here it comes first.
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, server.player))) return false;
        level.setBlock(pos, state);
        f_91073_.setBlock(pos, state);
        BlockEntity be = level.m_7702_(pos);
        Packet<ClientGamePacketListener> update = be == null ? null : be.m_58483_();
        if (update != null) toClient(update);
        block.m_6402_(level, pos, state, server.player, stack);
        return true;
    }

    public void breakBlock(BlockPos pos) {
        lookAtBlock(pos);
        // No BreakEvent is posted and nothing drops, unlike Forge's break path.
        server.overworld.setBlock(pos, Blocks.f_50016_.m_49966_());
        f_91073_.setBlock(pos, Blocks.f_50016_.m_49966_());
    }
}
