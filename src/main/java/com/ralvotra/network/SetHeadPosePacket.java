/*
 * Carries a head pose choice and an on/off flag from the client to the server. The handler turns
 * the pose number back into a HeadPose and defers ShoulderRide.setHeadPose for the sending player
 * to the server thread.
 */
package com.ralvotra.network;

import com.ralvotra.world.HeadPose;
import com.ralvotra.world.ShoulderRide;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SetHeadPosePacket(int pose, boolean enabled) {
    public SetHeadPosePacket(HeadPose pose, boolean enabled) {
        this(pose.ordinal(), enabled);
    }

    public SetHeadPosePacket(FriendlyByteBuf buf) {
        // The read order must match encode: one byte for the pose, then the boolean.
        this(buf.readByte(), buf.readBoolean());
    }

    public static void encode(SetHeadPosePacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.pose());
        buf.writeBoolean(msg.enabled());
    }

    public static void handle(SetHeadPosePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) {
            return;
        }
        // An out-of-range number, such as 7 or a negative byte, falls back to SIT in byOrdinal.
        HeadPose pose = HeadPose.byOrdinal(msg.pose());
        boolean enabled = msg.enabled();
        ctx.get().enqueueWork(() -> ShoulderRide.setHeadPose(player, pose, enabled));
        ctx.get().setPacketHandled(true);
    }
}
