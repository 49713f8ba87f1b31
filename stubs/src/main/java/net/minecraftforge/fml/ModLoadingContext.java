// Stand-in for Forge's loader: the mod being constructed, and its configs.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    public final String modId;
    public final IEventBus modBus;

    public ModLoadingContext(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
        current = this;
    }

    /**
     * Gives the last constructed context; Forge's tracks the mod active on this thread.
     */
    public static ModLoadingContext get() { return current; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, modId);
        ModConfig.ALL.add(config);
        System.out.println("[config] " + type + " config " + config.fileName() + " registered for " + modId);
    }
}
