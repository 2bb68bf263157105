// Stand-in for the optional action-extension mod: a maid's action session, which holds her in the air until stopped.
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Interactions {
    private static final Map<UUID, String> SESSIONS = new ConcurrentHashMap<>();

    private Interactions() {}

    public static void start(EntityMaid maid, String action) {
        SESSIONS.put(maid.m_20148_(), action);
        maid.getPersistentData().putString("foxcompanion_action", action);
        maid.m_20242_(true);
    }

    public static boolean active(EntityMaid maid) {
        return SESSIONS.containsKey(maid.m_20148_());
    }

    public static void stop(EntityMaid maid) {
        maid.m_20242_(false);
    }
}
