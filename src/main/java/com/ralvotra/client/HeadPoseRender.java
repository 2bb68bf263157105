/*
 * Custom maid animation that changes only maids for which isLyingOnHead holds: both rotation hooks
 * apply the same pose-stack turn, lift, 90-degree X roll and drop, and the GeckoLib angle hook
 * zeroes the Root bone's rotation. Every hook checks isLyingOnHead first, so all other maids
 * render unchanged.
 */
package com.ralvotra.client;

import com.github.tartaricacid.touhoulittlemaid.api.animation.ICustomAnimation;
import com.github.tartaricacid.touhoulittlemaid.client.animation.HardcodedAnimationManger;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated.AnimatedGeoBone;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated.AnimatedGeoModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

/**
 * 头顶躺姿渲染：女仆以睡姿趴在玩家头顶时，调整渲染变换使其横躺在头顶，
 * 并在 GeckoLib 模型上清零 Root 骨骼旋转。
 */
public final class HeadPoseRender implements ICustomAnimation<Mob> {
    private static final double LIFT = 0.25;       // 翻转前的上移量（格）
    private static final double BODY_HALF = 0.7;   // 翻转后的下移量（格）

    public static void register() {
        new HardcodedAnimationManger().addMaidAnimation(new HeadPoseRender());
    }

    @Override
    public void setupGeckoRotations(Mob entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        apply(entity, poseStack, rotationYaw);
    }

    @Override
    public void setupRotations(Mob entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        apply(entity, poseStack, rotationYaw);
    }

    /** 趴在头顶时每帧清零 Root 骨骼旋转。 */
    @Override
    public void setGeckoRotationAngles(Mob entity, AnimatedGeoModel model,
                                       float limbSwing, float limbSwingAmount, float ageInTicks,
                                       float netHeadYaw, float headPitch) {
        if (!isLyingOnHead(entity)) return;
        try {
            // A missing Root bone yields null and is skipped; anything thrown, including a failed
            // cast to AnimatedGeoBone, is caught so that frame keeps its existing angles.
            AnimatedGeoBone rootBone = (AnimatedGeoBone) model.bones().get("Root");
            if (rootBone != null) { rootBone.setRotationX(0f); rootBone.setRotationY(0f); rootBone.setRotationZ(0f); }
        } catch (Throwable t) { /* 取不到骨骼时跳过本帧 */ }
    }

    private static void apply(Mob entity, PoseStack poseStack, float yaw) {
        if (!isLyingOnHead(entity)) return;
        // 绕 Y 轴转向，上移 LIFT，绕 X 轴翻转 90° 使其横躺，再下移 BODY_HALF
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f - 2f * yaw));
        poseStack.m_85837_(0.0, LIFT, 0.0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        poseStack.m_85837_(0.0, -BODY_HALF, 0.0);
    }

    /**
     * 是否处于趴头顶模式：女仆为睡姿，且与最近玩家（2 格内）的头顶高度相差不超过 0.8 格。
     */
    private static boolean isLyingOnHead(Mob entity) {
        if (!(entity instanceof EntityMaid maid) || maid.m_20089_() != Pose.SLEEPING) return false;
        Player player = maid.m_9236_().m_45930_(maid, 2.0);
        if (player == null) return false;
        double topY = player.m_20186_() + player.m_20206_();
        // Example: topY 65.8 accepts maid heights from 65.0 to 66.6, a window wider than the 0.35
        // used in ClientSetup.
        return Math.abs(maid.m_20186_() - topY) <= 0.8;
    }

}
