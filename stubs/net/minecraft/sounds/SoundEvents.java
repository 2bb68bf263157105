// Stand-in for Minecraft 1.20.1's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final ResourceLocation f_11687_ = new ResourceLocation("minecraft", "entity.arrow.shoot");

    private SoundEvents() {}
}
