// Stand-in for Forge's loader: a registered config and its file.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    public static final List<ModConfig> ALL = new ArrayList<>();
    public final Type type;
    public final ForgeConfigSpec spec;
    public final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) { this.type = type; this.spec = spec; this.modId = modId; }

    public String fileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }

    /** SERVER configs live in the world's serverconfig folder; read from the file, or written first. */
    public static void loadServerConfigs(Path worldDir) {
        for (ModConfig c : ALL)
            if (c.type == Type.SERVER) c.spec.load(worldDir.resolve("serverconfig").resolve(c.fileName()));
    }
}
