/*
 * Mod entry point whose constructor registers configuration and networking, adds client-only setup
 * to the mod event bus, and puts the static EntityEvents handlers on the Forge event bus.
 */
package com.ralvotra;

import com.ralvotra.client.ClientSetup;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.network.RalvotraNetwork;
import com.ralvotra.world.EntityEvents;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(TouhouMaidRalvotra.MODID)
public class TouhouMaidRalvotra {
    public static final String MODID = "touhoumaid_ralvotra";

    public TouhouMaidRalvotra() {
        RalvotraConfig.register();
        RalvotraNetwork.register();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The distribution check keeps ClientSetup, and the client classes it touches, from
        // running on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.init(modBus);
        }
        MinecraftForge.EVENT_BUS.register(EntityEvents.class);
    }
}
