// The stand-in host: plays Forge's and the game's part around the mod (loads it, runs a world, a client
// and a render pass). Not part of the mod; a real game does all of this itself.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.tartaricacid.touhoulittlemaid.api.animation.ICustomAnimation;
import com.github.tartaricacid.touhoulittlemaid.client.animation.HardcodedAnimationManger;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.geo.animated.AnimatedGeoModel;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host {
    public final ServerLevel level = new ServerLevel();
    public final Minecraft mc;
    public final ModLoadingContext mod;

    /** Starts a game of the given kind in gameDir and loads the mod the way Forge does. */
    public Host(Path gameDir, Dist dist, Class<?> modClass) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        SimpleChannel.RECEIVED.clear();
        HardcodedAnimationManger.maidAnimations().clear();
        FMLEnvironment.dist = dist;
        mc = Minecraft.instance = dist.isClient() ? new Minecraft() : null;

        String modId = modClass.getAnnotation(Mod.class).value();
        try (InputStreamReader in = new InputStreamReader(modClass.getResourceAsStream("/META-INF/mods.toml"), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(in).get("mods");
            if (mods.stream().noneMatch(m -> modId.equals(m.get("modId")))) {
                throw new IllegalStateException("@Mod(\"" + modId + "\") is not in META-INF/mods.toml");
            }
        }
        mod = ModLoadingContext.begin(modId);
        modClass.getConstructor().newInstance();
        if (dist.isClient()) {
            mod.modBus.post(new RegisterKeyMappingsEvent());
            mod.modBus.post(new FMLClientSetupEvent());
        }
        for (ModConfig config : mod.configs) {
            Path file = gameDir.resolve(config.type == ModConfig.Type.SERVER ? "serverconfig" : "config").resolve(config.fileName);
            Files.createDirectories(file.getParent());
            config.spec.setConfig(CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build());
        }
    }

    /** A player at (x, y, z); the first one is also the client's player. */
    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = spawn(new ServerPlayer(level), x, y, z);
        if (mc != null && mc.f_91074_ == null) {
            mc.f_91074_ = player;
        }
        return player;
    }

    /** A maid at (x, y, z), owned by the given player (or by nobody). */
    public EntityMaid maid(Player owner, double x, double y, double z) {
        EntityMaid maid = spawn(new EntityMaid(level), x, y, z);
        maid.setOwnerUUID(owner == null ? null : owner.m_20148_());
        return maid;
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** One server tick: the packets received, game time, then the level, living and player tick events. */
    public void tick() {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        for (Runnable packet; (packet = SimpleChannel.RECEIVED.poll()) != null; ) {
            packet.run();
        }
        level.gameTime++;
        bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
        for (Entity entity : List.copyOf(level.entities)) {
            if (entity.m_213877_()) continue;
            entity.f_19797_++;
            if (entity instanceof LivingEntity living) {
                bus.post(new LivingEvent.LivingTickEvent(living));
            }
            if (entity instanceof Player player) {
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
        bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Presses a key; the next client tick reads it (and sends what it sends to the server). */
    public void press(int key) {
        mc.keyMappings.stream().filter(k -> k.key == key).forEach(KeyMapping::click);
        clientTick();
    }

    /** Renders a living entity: Forge's RenderLivingEvent.Pre, then TLM's maid animations on the GeckoLib
     * path when a model is given, else on the plain model path. */
    public PoseStack render(LivingEntity entity, float partialTick, AnimatedGeoModel geoModel) {
        PoseStack poseStack = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, partialTick, poseStack));
        if (entity instanceof EntityMaid maid) {
            float yaw = maid.f_20884_ + (maid.f_20883_ - maid.f_20884_) * partialTick;
            float age = maid.f_19797_ + partialTick;
            for (ICustomAnimation<Mob> animation : HardcodedAnimationManger.maidAnimations()) {
                if (geoModel == null) {
                    animation.setupRotations(maid, poseStack, age, yaw, partialTick);
                } else {
                    animation.setupGeckoRotations(maid, poseStack, age, yaw, partialTick);
                    animation.setGeckoRotationAngles(maid, geoModel, 0, 0, age, 0, 0);
                }
            }
        }
        return poseStack;
    }

    public void logOut(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.removed = true;
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }
}
