/*
 * Builds the mod's server-side settings once, when the class is first loaded. A Forge builder runs
 * the ServerConfig constructor, which defines every entry under a single "general" section, and
 * returns both the holder of typed values and the finished spec. register hands that spec to Forge
 * as a SERVER config. Other code then reads current values through calls such as
 * RalvotraConfig.SERVER.attackEnabled.get().
 */
package com.ralvotra.config;

import com.ralvotra.world.HeadPose;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

public final class RalvotraConfig {
    /**
     * Typed handles into the spec. Each one is read through get() when it is needed rather than
     * copied into plain fields, so callers always see the currently loaded value.
     */
    public static final ServerConfig SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;

    static {
        // configure passes the builder to ServerConfig::new and then builds the spec from
        // everything defined during that call, so every entry has to be defined inside the
        // constructor.
        Pair<ServerConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(ServerConfig::new);
        SERVER = pair.getLeft();
        SERVER_SPEC = pair.getRight();
    }

    public static void register() {
        // Registration goes through the active mod loading context, so this has to be called while
        // the mod is being set up. As a SERVER config, the values are loaded with each server
        // rather than at game start.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
    }

    public static final class ServerConfig {
        public final ForgeConfigSpec.BooleanValue attackEnabled;
        public final ForgeConfigSpec.IntValue alertRange;
        public final ForgeConfigSpec.BooleanValue arrowCheck;
        public final ForgeConfigSpec.BooleanValue infiniteArrows;
        public final ForgeConfigSpec.BooleanValue playerInfiniteArrows;
        public final ForgeConfigSpec.BooleanValue sitOnHead;
        public final ForgeConfigSpec.EnumValue<HeadPose> headPose;
        public final ForgeConfigSpec.BooleanValue anchorOnRelease;
        public final ForgeConfigSpec.BooleanValue shoulderSprintPose;
        public final ForgeConfigSpec.BooleanValue happyEffects;
        public final ForgeConfigSpec.BooleanValue autoDismountOnSneak;
        public final ForgeConfigSpec.BooleanValue chatBubbles;

        ServerConfig(ForgeConfigSpec.Builder builder) {
            // Entries defined between this push and the pop at the end of the constructor are
            // stored under the general section of the file.
            builder.comment("TouhouMaid:ralvotra server settings").push("general");
            this.attackEnabled = builder
                .comment("Shoulder maid attacks nearby monsters with the bow she holds")
                .define("attackEnabled", true);
            this.alertRange = builder
                .comment("Alert radius in blocks (20-100)")
                .defineInRange("alertRange", 24, 20, 100);
            this.arrowCheck = builder
                .comment("Require arrows in the maid's inventory before attacking")
                .define("arrowCheck", true);
            this.infiniteArrows = builder
                .comment("Maid never consumes arrows when shooting (effectively an infinite bow)")
                .define("infiniteArrows", true);
            this.playerInfiniteArrows = builder
                .comment("Player's bow also never runs out of normal arrows (a replacement arrow is granted right after each shot)")
                .define("playerInfiniteArrows", false);
            this.sitOnHead = builder
                .comment("Maid uses TLM's sitting pose while on your head. NOTE: this writes the 'Sitting' NBT tag while active; it is cleared on dismount.")
                .define("sitOnHead", true);
            this.headPose = builder
                .comment("Pose used while the maid is on your head: SIT = TLM sitting pose, LIE = sleeping pose (TLM 'sleep' animation). Switch it in game with the pose key (default L).")
                .defineEnum("headPose", HeadPose.SIT);
            this.anchorOnRelease = builder
                .comment("On dismount, move the maid's home anchor to her current position so TLM does not teleport her back home")
                .define("anchorOnRelease", true);
            this.shoulderSprintPose = builder
                .comment("Swing the maid's arms while the player sprints")
                .define("shoulderSprintPose", true);
            this.happyEffects = builder
                .comment("Spawn happy particles and favorability while riding")
                .define("happyEffects", true);
            this.autoDismountOnSneak = builder
                .comment("Sneak to dismount instead of keybind only")
                .define("autoDismountOnSneak", false);
            this.chatBubbles = builder
                .comment("Occasional daughter-like chat bubbles while riding")
                .define("chatBubbles", true);
            // Closes the section opened by push; entries defined after this line would sit outside
            // "general".
            builder.pop();
        }
    }
}
