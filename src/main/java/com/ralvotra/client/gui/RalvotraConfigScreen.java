/*
 * Config editor that works on field copies of the server config values. m_7856_ loads them and
 * builds the buttons, and the toggles and the pose button change only the fields. Save writes them
 * back, saves SERVER_SPEC, sends SetHeadPosePacket with the pose and returns to the parent screen.
 * The alert-range slider differs: its m_5697_ hook writes alertRange straight into the config, and
 * Save does not set that value.
 */
package com.ralvotra.client.gui;

import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.network.RalvotraNetwork;
import com.ralvotra.network.SetHeadPosePacket;
import com.ralvotra.world.HeadPose;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 配置界面：开关 + 警戒范围滑块，保存写 TOML + 同步服务端 */
public class RalvotraConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Working copies of the boolean settings; toggle buttons change them and only the Save handler
     * writes them back.
     */
    private boolean attack, arrowCheck, infiniteArrows, playerInfiniteArrows, poseOn, anchorOnRelease, happy, sprintPose, sneakDismount, chatBubbles;
    /**
     * Kept while poseOn is false, though poseLabel then ignores it; cyclePose replaces it with SIT
     * when turning the pose back on.
     */
    private HeadPose headPose;

    public RalvotraConfigScreen(Screen parent) {
        super(Component.m_237115_("gui.touhoumaid_ralvotra.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // 从 ForgeConfigSpec 读当前值
        attack = RalvotraConfig.SERVER.attackEnabled.get();
        arrowCheck = RalvotraConfig.SERVER.arrowCheck.get();
        infiniteArrows = RalvotraConfig.SERVER.infiniteArrows.get();
        playerInfiniteArrows = RalvotraConfig.SERVER.playerInfiniteArrows.get();
        poseOn = RalvotraConfig.SERVER.sitOnHead.get();
        headPose = RalvotraConfig.SERVER.headPose.get();
        anchorOnRelease = RalvotraConfig.SERVER.anchorOnRelease.get();
        happy = RalvotraConfig.SERVER.happyEffects.get();
        sprintPose = RalvotraConfig.SERVER.shoulderSprintPose.get();
        sneakDismount = RalvotraConfig.SERVER.autoDismountOnSneak.get();
        chatBubbles = RalvotraConfig.SERVER.chatBubbles.get();

        // 两列布局
        int w = 210, x = this.f_96543_ / 2 - w / 2;
        // Worked example: on a 400-wide screen x = 200 - 105 = 95 and col = (210 - 6) / 2 = 102,
        // so rx = 95 + 102 + 6 = 203 and the right column ends at 305, matching x + w.
        int col = (w - 6) / 2;
        // Rows step by g = 24 from y = 40, so the fifth row sits at 136 and the full-width slider
        // at y + g * 5 = 160.
        int y = 40, g = 24;
        // 左列
        m_142416_(toggle("attack", attack).m_252987_(x, y, col, 20).m_253136_());
        m_142416_(toggle("arrowCheck", arrowCheck).m_252987_(x, y + g, col, 20).m_253136_());
        m_142416_(toggle("infiniteArrows", infiniteArrows).m_252987_(x, y + g * 2, col, 20).m_253136_());
        m_142416_(toggle("playerInfiniteArrows", playerInfiniteArrows).m_252987_(x, y + g * 3, col, 20).m_253136_());
        m_142416_(toggle("happy", happy).m_252987_(x, y + g * 4, col, 20).m_253136_());
        // 右列
        int rx = x + col + 6;
        m_142416_(toggle("sprintPose", sprintPose).m_252987_(rx, y, col, 20).m_253136_());
        m_142416_(toggle("chatBubbles", chatBubbles).m_252987_(rx, y + g, col, 20).m_253136_());
        m_142416_(toggle("sneakDismount", sneakDismount).m_252987_(rx, y + g * 2, col, 20).m_253136_());
        // 头顶姿态按钮：点击循环 关闭 → 坐 → 躺
        m_142416_(Button.m_253074_(poseLabel(), b -> { cyclePose(); b.m_93666_(poseLabel()); })
                .m_252987_(rx, y + g * 3, col, 20).m_253136_());
        m_142416_(toggle("anchorOnRelease", anchorOnRelease).m_252987_(rx, y + g * 4, col, 20).m_253136_());
        // 滑块：警戒范围
        m_142416_(new AbstractSliderButton(
                x, y + g * 5, w, 20, Component.m_237115_("gui.touhoumaid_ralvotra.alertRange"),
                sliderValue()) {
            @Override
            protected void m_5695_() {
                // Example: slider value 0.5 shows 20 + round(0.5 * 80) = 60.
                m_93666_(Component.m_237110_("gui.touhoumaid_ralvotra.alertRangeValue",
                        String.valueOf(getRangeValue(this.f_93577_))));
            }
            @Override
            protected void m_5697_() {
                // This writes the config at once, so the range changes even if the screen is left
                // without Save, but this handler does not call SERVER_SPEC.save.
                RalvotraConfig.SERVER.alertRange.set(getRangeValue(this.f_93577_));
            }
        });
        // 保存
        m_142416_(Button.m_253074_(Component.m_237115_("gui.touhoumaid_ralvotra.save"), b -> {
            // Closing without Save drops toggle and pose edits, since only this handler copies the
            // fields into the config.
            RalvotraConfig.SERVER.attackEnabled.set(attack);
            RalvotraConfig.SERVER.arrowCheck.set(arrowCheck);
            RalvotraConfig.SERVER.infiniteArrows.set(infiniteArrows);
            RalvotraConfig.SERVER.playerInfiniteArrows.set(playerInfiniteArrows);
            RalvotraConfig.SERVER.sitOnHead.set(poseOn);
            RalvotraConfig.SERVER.headPose.set(headPose);
            RalvotraConfig.SERVER.anchorOnRelease.set(anchorOnRelease);
            RalvotraConfig.SERVER.happyEffects.set(happy);
            RalvotraConfig.SERVER.shoulderSprintPose.set(sprintPose);
            RalvotraConfig.SERVER.autoDismountOnSneak.set(sneakDismount);
            RalvotraConfig.SERVER.chatBubbles.set(chatBubbles);
            RalvotraConfig.SERVER_SPEC.save();
            // 将头顶姿态同步到服务端
            RalvotraNetwork.sendToServer(new SetHeadPosePacket(headPose, poseOn));
            m_7379_();
        }).m_252987_(x, y + g * 5 + 8, w, 20).m_253136_());
    }

    /** 姿态循环：关闭 → 坐 → 躺 → 关闭 */
    private void cyclePose() {
        // Trace: off becomes on with SIT, SIT becomes LIE, and LIE or any other pose turns it off
        // while leaving headPose unchanged.
        if (!poseOn) { poseOn = true; headPose = HeadPose.SIT; }
        else if (headPose == HeadPose.SIT) headPose = HeadPose.LIE;
        else { poseOn = false; }
    }

    private Component poseLabel() {
        Component v = poseOn ? headPose.display() : Component.m_237115_("gui.touhoumaid_ralvotra.pose_stand");
        return Component.m_237115_("gui.touhoumaid_ralvotra.poseLabel").m_6881_().m_130946_(": ").m_7220_(v);
    }

    private Button.Builder toggle(String key, boolean value) {
        Component label = labelToggle(key, value);
        // 按钮当前状态，每次点击取反
        boolean[] state = {value};
        return Button.m_253074_(label, b -> {
            boolean v = !state[0];
            state[0] = v;
            // A key not matched here only flips the button's own state and label, leaving all
            // fields unchanged.
            switch (key) {
                case "attack" -> attack = v;
                case "arrowCheck" -> arrowCheck = v;
                case "infiniteArrows" -> infiniteArrows = v;
                case "playerInfiniteArrows" -> playerInfiniteArrows = v;
                case "anchorOnRelease" -> anchorOnRelease = v;
                case "happy" -> happy = v;
                case "sprintPose" -> sprintPose = v;
                case "sneakDismount" -> sneakDismount = v;
                case "chatBubbles" -> chatBubbles = v;
            }
            b.m_93666_(labelToggle(key, v));
        });
    }

    /** 开关按钮文本：lang key `gui.touhoumaid_ralvotra.<key>` 后接 开/关 */
    private static Component labelToggle(String key, boolean v) {
        return Component.m_237115_("gui.touhoumaid_ralvotra." + key).m_6881_()
                .m_130946_(": ")
                .m_7220_(Component.m_237115_(v ? "gui.touhoumaid_ralvotra.on" : "gui.touhoumaid_ralvotra.off"));
    }

    // 滑块 20-100 ↔ 0-1
    private double sliderValue() {
        int vmin = 20, vmax = 100;
        int cur = RalvotraConfig.SERVER.alertRange.get();
        // Maps alertRange linearly from 20..100 onto 0..1: 60 gives (60 - 20) / 80 = 0.5, while
        // values outside 20..100 fall outside 0..1.
        return (double) (cur - vmin) / (vmax - vmin);
    }

    private static int getRangeValue(double v) {
        int vmin = 20, vmax = 100;
        // Inverse of sliderValue, rounded to a whole number: 0.33 gives 20 + round(26.4) = 46, and
        // 0 and 1 give 20 and 100.
        return vmin + (int) Math.round(v * (vmax - vmin));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        super.m_88315_(g, mx, my, pt);
        // Centers the title by offsetting half its m_92852_ width left of the screen's middle,
        // then draws it at y = 16.
        int tx = this.f_96543_ / 2 - this.f_96547_.m_92852_(this.f_96539_) / 2;
        g.m_280614_(this.f_96547_, this.f_96539_, tx, 16, 0xFFFFFF, false);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
