/*
 * On the client, before each maid is rendered, lifts her by HEIGHT blocks when m_20202_() is a
 * Player, plus a sideways offset along that player's interpolated yaw.
 */
package com.ralvotra.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 客户端：骑乘在玩家身上的女仆渲染时平移到玩家头顶 */
public final class ClientRenderEvents {
    private ClientRenderEvents() {}

    /** 头顶高度偏移（格） */
    private static final double HEIGHT = 1.45;
    /** 沿玩家朝向的侧向偏移（格） */
    private static final double SIDE = 0.0;

    @SubscribeEvent
    public static void onRenderMaid(RenderLivingEvent.Pre<EntityMaid, EntityModel<EntityMaid>> e) {
        if (!(e.getEntity() instanceof EntityMaid maid)) return;
        if (!(maid.m_20202_() instanceof Player player)) return;

        PoseStack ps = e.getPoseStack();
        float pt = e.getPartialTick();
        // 按 partialTick 插值玩家身体朝向（yaw）
        float yaw = player.f_20884_ + (player.f_20883_ - player.f_20884_) * pt;
        double rad = Math.toRadians(yaw);
        // With SIDE at 0.0, dx and dz are both zero for any yaw, so the pose stack is only moved
        // by (0, 1.45, 0).
        double dx = -Math.cos(rad) * SIDE;
        double dz = Math.sin(rad) * SIDE;
        ps.m_85837_(dx, HEIGHT, dz);
    }
}
