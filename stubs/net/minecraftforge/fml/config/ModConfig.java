// Stand-in for Forge 47's ModConfig: a registered config and its file name.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public final Type type;
    public final ForgeConfigSpec spec;
    public final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public enum Type { COMMON, CLIENT, SERVER }
}
