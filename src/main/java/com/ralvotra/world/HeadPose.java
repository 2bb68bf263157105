/*
 * Names the head-riding poses and maps them to and from ids, translation keys and ordinals,
 * falling back to SIT for any ordinal or id it does not know.
 */
package com.ralvotra.world;

import net.minecraft.network.chat.Component;

/** The two pose styles the head rider uses. */
public enum HeadPose {
    /**
     * SetHeadPosePacket sends the ordinal, so reordering these constants changes what a received
     * number means.
     */
    SIT("sit", "gui.touhoumaid_ralvotra.pose_sit"),
    LIE("lie", "gui.touhoumaid_ralvotra.pose_lie");

    private final String id;
    private final String langKey;

    HeadPose(String id, String langKey) {
        this.id = id;
        this.langKey = langKey;
    }

    public String id() {
        return id;
    }

    public Component display() {
        return Component.m_237115_(langKey);
    }

    /** Toggle to the other pose. */
    public HeadPose next() {
        return this == SIT ? LIE : SIT;
    }

    public static HeadPose byOrdinal(int ordinal) {
        HeadPose[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : SIT;
    }

    public static HeadPose byId(String id) {
        // Matching ignores case, so "Lie" gives LIE, while null or an unknown id returns SIT.
        for (HeadPose p : values()) {
            if (p.id.equalsIgnoreCase(id)) {
                return p;
            }
        }
        return SIT;
    }
}
