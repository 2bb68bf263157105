/*
 * Shows a random speech bubble from a fixed list of lines above a maid, at most once per cooldown,
 * with each maid's next allowed tick kept in one shared static map keyed by its UUID. tickDaughter
 * must run every tick for the timing to hold, and forget drops a maid's entry so its next call
 * starts a fresh delay.
 */
package com.ralvotra.world.effects;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.RandomSource;

public final class DaughterMood {

    private static final long CHAT_COOLDOWN = 200L;
    private static final List<String> LINES = List.of(
            "主人最厉害了！",
            "肩膀好高呀，能看到好远～",
            "今天也要努力保护主人！",
            "有点困了……但是不回家！",
            "主人主人，你在看哪里呀？",
            "骑在肩膀上，风好舒服喵～",
            "肚子有点饿了……回家有饭吃吗？",
            "我会一直陪着主人的！");

    private static final Map<UUID, Long> NEXT_CHAT_TICK = new HashMap<>();

    private DaughterMood() {}

    /** 每 tick 调用，冷却结束后随机冒一句聊天气泡。 */
    public static void tickDaughter(EntityMaid maid) {
        long now = maid.m_9236_().m_46467_();
        // On a maid's first call the entry is seeded to now + 200 rather than now, so no bubble
        // appears right away. For example, a first call at 1000 stores 1200, and calls return
        // early until 1200.
        long next = NEXT_CHAT_TICK.computeIfAbsent(maid.m_20148_(), id -> now + CHAT_COOLDOWN);
        if (now < next) return;
        // The next slot is booked before the bubble manager is checked, so a null manager still
        // uses up the cooldown.
        NEXT_CHAT_TICK.put(maid.m_20148_(), now + CHAT_COOLDOWN);

        RandomSource random = maid.m_9236_().f_46441_;
        String line = LINES.get(random.m_188503_(LINES.size()));
        ChatBubbleManager manager = maid.getChatBubbleManager();
        if (manager != null) {
            manager.addTextChatBubbleIfTimeout(line, now);
            maid.spawnBubbleParticle();
        }
    }

    public static void forget(EntityMaid maid) {
        NEXT_CHAT_TICK.remove(maid.m_20148_());
    }
}
