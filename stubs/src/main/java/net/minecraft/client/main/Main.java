// Stand-in for Minecraft 1.20.1 with Forge 47: the launcher (Forge's loading of the mod) and a console that plays the game.
package net.minecraft.client.main;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Unlike Minecraft's Main, which parses launcher options and runs the windowed game loop, this one
 * finds mods through META-INF/mods.toml on the classpath, builds each with its own event bus, and
 * shows the title screen. It then plays commands read line by line from standard input until the
 * client stops.
 */
public final class Main {
    private static Minecraft mc;

    private Main() {}

    public static void main(String[] args) throws Exception {
        // --gameDir counts only as the first argument here, with "run" otherwise; Minecraft's
        // option parser takes it anywhere.
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run");
        start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; mc.isRunning() && (line = in.readLine()) != null; ) {
            try {
                exec(line);
            } catch (RuntimeException e) {
                System.out.println("[console] " + line + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    // --- Loading, as Forge does it -------------------------------------------------------------

    /** Starts the client in the game directory, loads every mod on the classpath and shows the title screen. */
    public static Minecraft start(Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        mc = new Minecraft(gameDir.toFile());
        FMLEnvironment.dist = Dist.CLIENT;
        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
        List<Runnable> loaders = new ArrayList<>();
        // Mods come straight from mods.toml files on the one classpath, in classloader order; FML
        // sorts mods by their declared dependencies.
        for (URL toml : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Config mods = new TomlParser().parse(toml);
            for (Config mod : mods.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                namespaces.add(modId);
                loaders.add(() -> loadMod(modId, toml));
            }
        }
        // Lang files are read once here, before any mod is built, rather than through resource
        // reloads.
        Language.load(namespaces);
        loaders.forEach(Runnable::run);
        List<String> handlers = Stream.of(Screen.class.getDeclaredMethods()).map(m -> m.getName()).filter(n -> n.contains("$")).toList();
        System.out.println("[mixin] Screen carries " + (handlers.isEmpty() ? "no mixin handler" : String.join(", ", handlers)));
        mc.m_91152_(new TitleScreen());
        return mc;
    }

    private static void loadMod(String modId, URL toml) {
        try {
            String root = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
            Path base = root.startsWith("jar:")
                    ? FileSystems.newFileSystem(Path.of(new URL(root.substring(4, root.length() - 2)).toURI())).getPath("/")
                    : Path.of(new URL(root).toURI());
            List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
            try (Stream<Path> files = Files.walk(base)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    new ClassReader(Files.readAllBytes(f)).accept(new ClassVisitor(Opcodes.ASM9) {
                        String name;

                        @Override public void visit(int v, int a, String n, String s, String sup, String[] i) { name = n.replace('/', '.'); }

                        @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) modClasses.add(name);
                            if (desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
            EventBus modBus = new EventBus("mod bus " + modId);
            new ModLoadingContext(modId, modBus);
            for (String name : modClasses) {
                Class<?> cls = Class.forName(name);
                if (cls.getAnnotation(Mod.class).value().equals(modId)) cls.getConstructor().newInstance();
            }
            for (String name : subscribers) {
                Class<?> cls = Class.forName(name);
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                // A subscriber is kept only when its modid names this mod, so an empty modid is
                // skipped here, where FML falls back to the owning mod.
                if (!sub.modid().equals(modId) || !List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            }
            // Every event here reaches this mod's bus alone, once at load, one mod after another;
            // Forge posts each in its own phase, renderers during resource loading and
            // creative-tab contents when a tab's items are built.
            for (IForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry));
            modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
            modBus.post(new RegisterGuiOverlaysEvent(mc.gui, modId));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.blockEntityRenderers));
            for (var tab : CreativeModeTabs.ALL) {
                BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab);
                modBus.post(e);
                e.items.forEach(i -> System.out.println("[creative] " + tab + " gets " + ForgeRegistries.ITEMS.getKey(i)));
            }
            System.out.println("[loader] loaded " + modId);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load mod " + modId, e);
        }
    }

    // --- The console ------------------------------------------------------------------------------

    public static Minecraft mc() { return mc; }

    /** Runs one console command, as a player would at the keyboard and mouse. */
    public static void exec(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    mc.tick();
                    mc.frame();
                }
            }
            case "frame" -> printFrame();
            case "key" -> {
                int code = InputConstants.codeOf(a[1]);
                if (code < 0) throw new IllegalArgumentException("No key named " + a[1]);
                List<String> mods = List.of(a).subList(2, a.length);
                int m = (mods.contains("shift") ? 1 : 0) | (mods.contains("ctrl") ? 2 : 0) | (mods.contains("alt") ? 4 : 0);
                mc.keyPress(code, m);
                mc.keyRelease(code, m);
            }
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> mc.charTyped((char) c));
            case "click" -> { mc.mousePress(d(a, 1), d(a, 2), button(a, 3)); mc.mouseRelease(d(a, 1), d(a, 2), button(a, 3)); }
            case "press" -> mc.mousePress(d(a, 1), d(a, 2), button(a, 3));
            case "release" -> mc.mouseRelease(d(a, 1), d(a, 2), button(a, 3));
            case "drag" -> mc.mouseDrag(d(a, 1), d(a, 2), button(a, 3));
            case "move" -> mc.mouseMove(d(a, 1), d(a, 2));
            case "scroll" -> mc.mouseScroll(d(a, 1), d(a, 2), d(a, 3), a.length > 4 && a[4].equals("ctrl"));
            case "screen" -> mc.m_91152_(switch (a[1]) {
                case "title" -> new TitleScreen();
                case "pause" -> new PauseScreen(true);
                case "options" -> new OptionsScreen(mc.f_91080_);
                case "chat" -> new ChatScreen("");
                case "death" -> new DeathScreen(null, false);
                case "none" -> null;
                default -> throw new IllegalArgumentException("No screen named " + a[1]);
            });
            case "chat" -> {
                mc.receiveChat(Component.m_237113_(line.trim().substring(4).trim()));
                System.out.println("[chat] " + describe(mc.chat.get(mc.chat.size() - 1)));
            }
            case "clicklink" -> clickLink(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "join" -> mc.joinWorld();
            case "leave" -> mc.leaveWorld();
            case "op" -> mc.players().forEach(p -> p.permissionLevel = Integer.parseInt(a[1]));
            case "tp" -> mc.players().forEach(p -> p.position = new Vec3(d(a, 1), d(a, 2), d(a, 3)));
            case "look" -> mc.lookAt(new Vec3(d(a, 1), d(a, 2), d(a, 3)));
            case "sneak" -> mc.players().forEach(p -> p.sneaking = a[1].equals("on"));
            case "hold" -> mc.players().forEach(p -> p.mainHand = a[1].equals("none") ? ItemStack.f_41583_
                    : new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("craftbrowser", a[1]))));
            case "place" -> System.out.println(mc.placeBlock(pos(a), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("craftbrowser", "web_screen")), mc.f_91074_.m_21205_())
                    ? "[world] placed at " + pos(a) : "[world] placing at " + pos(a) + " was refused");
            case "break" -> mc.breakBlock(pos(a));
            case "use" -> { mc.mousePress(mc.mouseX, mc.mouseY, 1); mc.mouseRelease(mc.mouseX, mc.mouseY, 1); }
            case "block" -> {
                BlockPos p = pos(a);
                BlockEntity s = mc.server().overworld.m_7702_(p), c = mc.f_91073_.m_7702_(p);
                System.out.println("[block] server " + mc.server().overworld.m_8055_(p) + " " + (s == null ? "" : s.m_187482_()));
                System.out.println("[block] client " + mc.f_91073_.m_8055_(p) + " " + (c == null ? "" : c.m_187482_()));
            }
            case "browsers" -> {
                List<MCEFBrowser> all = MCEF.browsers();
                System.out.println("[browsers] " + all.size() + (MCEF.isInitialized() ? "" : " (MCEF not ready)"));
                all.forEach(b -> System.out.println("  " + b.describe()));
            }
            case "config" -> ModConfig.ALL.forEach(c -> c.spec.values().forEach((k, v) -> System.out.println("[config] " + c.fileName() + " " + k + " = " + v.get())));
            case "quit" -> mc.stop();
            default -> System.out.println("[console] unknown command " + a[0]);
        }
    }

    private static double d(String[] a, int i) { return Double.parseDouble(a[i]); }
    private static int button(String[] a, int i) { return a.length > i ? Integer.parseInt(a[i]) : 0; }
    private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); }

    /** The message's text, each link followed by its target. */
    private static String describe(Component c) {
        StringBuilder sb = new StringBuilder(c instanceof net.minecraft.network.chat.MutableComponent m ? m.ownText() : c.getString());
        ClickEvent click = c.m_7383_().m_131182_();
        if (click != null) sb.append(" <").append(click.m_130622_()).append(' ').append(click.m_130623_()).append('>');
        c.m_7360_().forEach(s -> sb.append(describe(s)));
        return sb.toString();
    }

    private static void clickLink(int n) {
        if (!(mc.f_91080_ instanceof ChatScreen)) mc.m_91152_(new ChatScreen(""));
        List<Component> links = new ArrayList<>();
        collectLinks(mc.chat.get(mc.chat.size() - 1), links);
        mc.f_91080_.handleComponentClicked(links.get(n - 1).m_7383_());
    }

    private static void collectLinks(Component c, List<Component> out) {
        if (c.m_7383_().m_131182_() != null) out.add(c);
        c.m_7360_().forEach(s -> collectLinks(s, out));
    }

    private static void printFrame() {
        List<String> drawn = mc.frame();
        Screen s = mc.f_91080_;
        System.out.println("[frame] screen " + (s == null ? "none (game view)" : s.getClass().getSimpleName() + " \"" + s.m_96636_().getString() + "\""));
        if (s != null) for (GuiEventListener l : s.m_6702_())
            if (l instanceof AbstractWidget w) System.out.println("  widget " + w.getClass().getSimpleName() + " " + w.m_252754_() + "," + w.m_252907_()
                    + " " + w.m_5711_() + "x" + w.m_93694_() + " \"" + w.m_6035_().getString() + "\"" + (w.m_93696_() ? " focused" : ""));
        long fills = drawn.stream().filter(l -> l.startsWith("fill") || l.startsWith("outline")).count();
        drawn.stream().filter(l -> !l.startsWith("fill") && !l.startsWith("outline")).forEach(l -> System.out.println("  " + l));
        System.out.println("  (" + fills + " fills and outlines)");
    }
}
