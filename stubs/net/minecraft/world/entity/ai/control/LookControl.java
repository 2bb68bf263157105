// Stand-in for Minecraft 1.20.1's LookControl: the entity a mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public Entity lookAt;

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        lookAt = entity;
    }
}
