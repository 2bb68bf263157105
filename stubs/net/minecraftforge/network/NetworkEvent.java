// Stand-in for Forge 47's NetworkEvent: the context a packet handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }
        public boolean getPacketHandled() { return handled; }
        public void setPacketHandled(boolean handled) { this.handled = handled; }

        /** The handler already runs on the server's main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
