// Stand-in for Touhou Little Maid's GeckoLib AnimatedGeoModel: bones by name.
package com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated;

import java.util.HashMap;
import java.util.Map;

public class AnimatedGeoModel {
    private final Map<String, AnimatedGeoBone> bones = new HashMap<>();

    public AnimatedGeoModel(String... boneNames) {
        for (String name : boneNames) bones.put(name, new AnimatedGeoBone());
    }

    public Map<String, AnimatedGeoBone> bones() {
        return bones;
    }
}
