// Stand-in for Forge 47's FMLEnvironment: which kind of game is running, set by the host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
