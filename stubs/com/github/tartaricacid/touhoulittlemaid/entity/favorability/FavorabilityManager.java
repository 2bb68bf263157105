// Stand-in for Touhou Little Maid's FavorabilityManager: points, and a cooldown a type on the level's game time.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.Map;

public class FavorabilityManager {
    private final EntityMaid maid;
    private final Map<String, Long> cooldownEnds = new HashMap<>();
    public int points;

    public FavorabilityManager(EntityMaid maid) {
        this.maid = maid;
    }

    public boolean canAdd(String typeName) {
        return maid.m_9236_().m_46467_() >= cooldownEnds.getOrDefault(typeName, 0L);
    }

    public void apply(Type type) {
        points += type.point;
        cooldownEnds.put(type.getTypeName(), maid.m_9236_().m_46467_() + type.cooldown);
    }
}
