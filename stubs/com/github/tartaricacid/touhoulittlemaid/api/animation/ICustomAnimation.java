// Stand-in for Touhou Little Maid's ICustomAnimation: hooks into the maid's render.
package com.github.tartaricacid.touhoulittlemaid.api.animation;

import com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated.AnimatedGeoModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.Mob;

public interface ICustomAnimation<T extends Mob> {
    default void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {}

    default void setupGeckoRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {}

    default void setGeckoRotationAngles(T entity, AnimatedGeoModel model, float limbSwing, float limbSwingAmount,
                                        float ageInTicks, float netHeadYaw, float headPitch) {}
}
