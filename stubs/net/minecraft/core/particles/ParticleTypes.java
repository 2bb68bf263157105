// Stand-in for Minecraft 1.20.1's ParticleTypes: the one particle the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final ResourceLocation f_123748_ = new ResourceLocation("minecraft", "happy_villager");

    private ParticleTypes() {}
}
