// Stand-in for Touhou Little Maid's ChatBubbleManager: keeps the bubbles shown, one at a time.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import java.util.ArrayList;
import java.util.List;

public class ChatBubbleManager {
    /** How long one bubble shows, in ticks. */
    private static final long SHOWN = 100;
    public final List<String> bubbles = new ArrayList<>();
    private long shownAt;

    /** Adds the bubble unless the last one, shown at an earlier time, is still up. */
    public void addTextChatBubbleIfTimeout(String text, long time) {
        if (!bubbles.isEmpty() && time < shownAt + SHOWN) return;
        bubbles.add(text);
        shownAt = time;
    }
}
