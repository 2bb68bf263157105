/*
 * Sets up one versioned Forge channel and registers the two client-to-server messages on it, each
 * with its own decoder, encoder and main-thread handler. register must run before either
 * sendToServer overload is used, because CHANNEL stays null until then. asServer narrows a Player
 * to a ServerPlayer when it is one.
 */
package com.ralvotra.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RalvotraNetwork {
    private static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("touhoumaid_ralvotra", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

        // The ids 0 and 1 tag each message on the wire, so they must stay unique and match on
        // client and server.
        CHANNEL.messageBuilder(ToggleRidePacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
            .decoder(ToggleRidePacket::new)
            .encoder(ToggleRidePacket::encode)
            .consumerMainThread(ToggleRidePacket::handle)
            .add();

        CHANNEL.messageBuilder(SetHeadPosePacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
            .decoder(SetHeadPosePacket::new)
            .encoder(SetHeadPosePacket::encode)
            .consumerMainThread(SetHeadPosePacket::handle)
            .add();
    }

    public static void sendToServer(ToggleRidePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(SetHeadPosePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static Optional<ServerPlayer> asServer(Player player) {
        // Returns empty for any player that is not a ServerPlayer, and also for null, since
        // instanceof is false for null.
        return player instanceof ServerPlayer serverPlayer ? Optional.of(serverPlayer) : Optional.empty();
    }
}
