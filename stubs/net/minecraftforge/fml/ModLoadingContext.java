// Stand-in for Forge 47's ModLoadingContext: the mod being built, its mod bus and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    public final String modId;
    public final EventBus modBus = new EventBus();
    public final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        return current;
    }

    /** The host starts building a mod. */
    public static ModLoadingContext begin(String modId) {
        return current = new ModLoadingContext(modId);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
