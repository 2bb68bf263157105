// Stand-in for Minecraft 1.20.1's WalkAnimationState: the walk animation's speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    public float speed;

    public void m_267771_(float speed) {
        this.speed = speed;
    }
}
