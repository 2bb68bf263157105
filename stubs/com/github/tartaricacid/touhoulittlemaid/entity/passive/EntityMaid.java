// Stand-in for Touhou Little Maid's EntityMaid: inventory, aiming, arm swing, particles, chat bubbles,
// favorability and the roulette animation.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

public class EntityMaid extends TamableAnimal {
    public ItemStack[] handItemsForAnimation = {ItemStack.f_41583_, ItemStack.f_41583_};
    public boolean rouletteAnimPlaying, aiming, swingingArms;
    public String rouletteAnim;
    public int hearts, bubbles;
    private final ItemStackHandler maidInv = new ItemStackHandler(15);
    private final ChatBubbleManager chatBubbleManager = new ChatBubbleManager();
    private final FavorabilityManager favorabilityManager = new FavorabilityManager(this);

    public EntityMaid(Level level) {
        super(level);
        height = 1.5F;
    }

    public ItemStackHandler getMaidInv() { return maidInv; }
    public void setAiming(boolean aiming) { this.aiming = aiming; }
    public void setSwingingArms(boolean swingingArms) { this.swingingArms = swingingArms; }
    public boolean isSwingingArms() { return swingingArms; }
    public boolean isMaidInSittingPose() { return m_21827_(); }
    public ChatBubbleManager getChatBubbleManager() { return chatBubbleManager; }
    public FavorabilityManager getFavorabilityManager() { return favorabilityManager; }
    /**
     * In this stub the particle methods only count their calls into bubbles and hearts, which the
     * tests read; no particle is made.
     */
    public void spawnBubbleParticle() { bubbles++; }
    public void spawnHeartParticle() { hearts++; }

    public void playRouletteAnim(String name) {
        rouletteAnim = name;
        rouletteAnimPlaying = true;
    }

    public void stopRouletteAnim() {
        rouletteAnimPlaying = false;
    }
}
