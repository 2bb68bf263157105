// Stand-in for Minecraft 1.20.1's PoseStack: one JOML matrix, which the host reads back as `pose`.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public final Matrix4f pose = new Matrix4f();

    public void m_85837_(double x, double y, double z) {
        pose.translate((float) x, (float) y, (float) z);
    }

    public void m_252781_(Quaternionf rotation) {
        pose.rotate(rotation);
    }
}
