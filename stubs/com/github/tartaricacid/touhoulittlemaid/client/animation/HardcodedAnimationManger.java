// Stand-in for Touhou Little Maid's HardcodedAnimationManger: one list of maid animations, shared by every instance.
package com.github.tartaricacid.touhoulittlemaid.client.animation;

import com.github.tartaricacid.touhoulittlemaid.api.animation.ICustomAnimation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Mob;

public class HardcodedAnimationManger {
    private static final List<ICustomAnimation<Mob>> MAID_ANIMATIONS = new CopyOnWriteArrayList<>();

    public void addMaidAnimation(ICustomAnimation<Mob> animation) {
        MAID_ANIMATIONS.add(animation);
    }

    public static List<ICustomAnimation<Mob>> maidAnimations() {
        return MAID_ANIMATIONS;
    }
}
