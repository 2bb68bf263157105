// Stand-in for Forge 47's RenderLivingEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
    private final LivingEntity entity;
    private final float partialTick;
    private final PoseStack poseStack;

    protected RenderLivingEvent(LivingEntity entity, float partialTick, PoseStack poseStack) {
        this.entity = entity;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public LivingEntity getEntity() { return entity; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }

    /**
     * Cannot be canceled here, unlike Forge, where canceling Pre skips rendering the entity.
     */
    public static class Pre<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Pre(LivingEntity entity, float partialTick, PoseStack poseStack) {
            super(entity, partialTick, poseStack);
        }
    }
}
