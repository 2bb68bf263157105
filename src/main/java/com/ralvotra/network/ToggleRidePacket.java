package com.ralvotra.network;

import com.ralvotra.world.ShoulderRide;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries nothing: receiving it is the request to toggle the sender's head maid.
 */
public record ToggleRidePacket() {
    public ToggleRidePacket(FriendlyByteBuf buf) {
        this();
    }

    public static void encode(ToggleRidePacket msg, FriendlyByteBuf buf) {
    }

    public static void handle(ToggleRidePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) {
            return;
        }
        // The toggle runs through enqueueWork on the server thread.
        ctx.get().enqueueWork(() -> ShoulderRide.toggleHead(player));
        ctx.get().setPacketHandled(true);
    }
}
