// Stand-in for Touhou Little Maid's GeckoLib AnimatedGeoBone: its rotation.
package com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated;

public class AnimatedGeoBone {
    public float rotationX, rotationY, rotationZ;

    public void setRotationX(float r) { rotationX = r; }
    public void setRotationY(float r) { rotationY = r; }
    public void setRotationZ(float r) { rotationZ = r; }
}
