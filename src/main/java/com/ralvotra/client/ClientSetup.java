/*
 * Client wiring and per-tick maid handling: init adds key registration and HeadPoseRender setup to
 * the mod bus and puts the tick and render handlers on the Forge bus. At the end of each client
 * tick, queued key clicks send a ToggleRidePacket or open the config screen. Maids near the player
 * are then tested against the player's head height, and WAS_ON_HEAD carries the result between
 * ticks so cleanup runs once each time a maid leaves.
 */
package com.ralvotra.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.client.gui.RalvotraConfigScreen;
import com.ralvotra.config.RalvotraConfig;
import com.ralvotra.network.RalvotraNetwork;
import com.ralvotra.network.ToggleRidePacket;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

/** 客户端注册：按键（J 头顶开关 / ` 打开配置界面） + 动作渲染注册 */
public final class ClientSetup {
    private static final Logger LOGGER = LogUtils.getLogger();
    private ClientSetup() {}

    public static void init(IEventBus modBus) {
        modBus.addListener(ClientSetup::registerKeys);
        // 客户端初始化时注册头顶姿态渲染
        modBus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(HeadPoseRender::register));
        MinecraftForge.EVENT_BUS.register(ClientForgeEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientRenderEvents.class);
    }

    /** 按键分类 */
    public static final String CATEGORY = "key.categories.touhoumaid_ralvotra";
    /**
     * Both mappings stay null until registerKeys runs, which is why the tick handler checks them
     * before polling.
     */
    public static KeyMapping TOGGLE_HEAD;            // 默认 J（GLFW 74）头顶开关
    public static KeyMapping OPEN_CONFIG;            // 默认 `（GLFW 96）打开配置界面

    /** 上一 tick 在玩家头顶的女仆，用于离开头顶时清理状态 */
    private static final Set<UUID> WAS_ON_HEAD =
            ConcurrentHashMap.newKeySet();

    public static void registerKeys(RegisterKeyMappingsEvent e) {
        TOGGLE_HEAD = new KeyMapping("key.touhoumaid_ralvotra.toggle_head", InputConstants.Type.KEYSYM,
                InputConstants.KEY_J, CATEGORY);
        e.register(TOGGLE_HEAD);
        OPEN_CONFIG = new KeyMapping("key.touhoumaid_ralvotra.open_config", InputConstants.Type.KEYSYM,
                96, CATEGORY);
        e.register(OPEN_CONFIG);
    }

    public static final class ClientForgeEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent e) {
            // Client ticks fire for both START and END phases; only END is handled so keys and
            // maids are processed once per tick.
            if (e.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // Everything below reads the client player, so nothing runs while it is null.
            if (mc.f_91074_ == null) return;
            // 消费本 tick 累积的全部按键点击
            if (TOGGLE_HEAD != null) {
                while (TOGGLE_HEAD.m_90859_()) RalvotraNetwork.sendToServer(new ToggleRidePacket());
            }
            if (OPEN_CONFIG != null) {
                while (OPEN_CONFIG.m_90859_()) mc.m_91152_(new RalvotraConfigScreen(mc.f_91080_));
            }
            freezeHeadMaidAnimation(mc);
        }

        /**
         * 头顶女仆客户端处理：冻结在玩家头顶的女仆的行走动画，按配置命令其坐下；
         * 离开头顶后清理动作拓展状态键。
         */
        private static void freezeHeadMaidAnimation(Minecraft mc) {
            Player player = mc.f_91074_;
            // Worked example: if m_20186_() is 64.0 and m_20206_() is 1.8, expectedY is 65.85, and
            // a maid counts as on the head when her m_20186_() lies between 65.5 and 66.2 and
            // f_19862_ is false.
            double expectedY = player.m_20186_() + player.m_20206_() + 0.05;
            // 检查玩家附近 2 格内的女仆
            for (EntityMaid m : player.m_9236_().m_45976_(EntityMaid.class,
                    player.m_20191_().m_82400_(2.0))) {
                boolean onHead = Math.abs(m.m_20186_() - expectedY) <= 0.35 && !m.f_19862_;
                if (onHead) {
                    // Recording the UUID lets the else branch tell a maid that just left the head
                    // from one that was never on it.
                    WAS_ON_HEAD.add(m.m_20148_());
                    // 冻结行走动画
                    m.f_267362_.m_267771_(0);
                    // 开启坐姿且未躺下时，命令女仆坐下
                    boolean lying = m.m_20089_() == Pose.SLEEPING;
                    // The sit order is only given while she is not ordered to sit, so it is not
                    // repeated every tick.
                    if (RalvotraConfig.SERVER.sitOnHead.get() && !lying
                            && !m.m_21827_()) {
                        m.m_21837_(true);
                    }
                    // Only ticks where f_19797_ is a multiple of 60 log, so each head maid logs at
                    // most once per 60 ticks.
                    if (m.f_19797_ % 60 == 0) {
                        LOGGER.info("[ralvotra] \u5ba2\u6237\u7aef\u59ff\u52bf | orderedSit={} | sittingPose={} | pose={}",
                                m.m_21827_(), m.isMaidInSittingPose(), m.m_20089_());
                    }
                } else {
                    // 离开头顶：清掉动作拓展状态键
                    if (WAS_ON_HEAD.remove(m.m_20148_())) {
                        // Reached only on the first tick a recorded maid no longer matches, since
                        // remove returns false once her UUID is gone. A maid that leaves the
                        // 2-block search box is not visited, so her UUID stays until she is seen
                        // off the head.
                        CompoundTag data = m.getPersistentData();
                        data.m_128473_("foxcompanion_action");
                        data.m_128473_("foxcompanion_until");
                        data.m_128473_("foxcompanion_owner");
                        LOGGER.info("[ralvotra] \u5ba2\u6237\u7aef\u5df2\u6e05\u7406\u52a8\u4f5c\u62d3\u5c55\u72b6\u6001\u952e");
                    }
                }
            }
        }
    }
}
