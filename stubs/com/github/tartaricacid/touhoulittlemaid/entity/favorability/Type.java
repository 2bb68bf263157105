// Stand-in for Touhou Little Maid's favorability Type: name, points and cooldown in ticks.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

public class Type {
    private final String typeName;
    final int point, cooldown;

    public Type(String typeName, int point, int cooldown) {
        this.typeName = typeName;
        this.point = point;
        this.cooldown = cooldown;
    }

    public String getTypeName() {
        return typeName;
    }
}
