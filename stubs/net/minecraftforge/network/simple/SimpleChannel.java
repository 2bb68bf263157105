// Stand-in for Forge 47's SimpleChannel: messages by discriminator, sent to the server of the shared world,
// which handles them on its next tick.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    /** What the server has received: the host runs it at the start of the next server tick. */
    public static final Queue<Runnable> RECEIVED = new ConcurrentLinkedQueue<>();
    public final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction is ignored here, while Forge drops a message that arrives travelling the other
     * way.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    /** Encodes with the discriminator; the server decodes it and queues the handler for the client's player. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        MessageBuilder<M> out = (MessageBuilder<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.id);
        out.encoder.accept(message, buf);

        MessageBuilder<Object> in = (MessageBuilder<Object>) byId.get((int) buf.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context((ServerPlayer) Minecraft.m_91087_().f_91074_);
        Object received = in.decoder.apply(buf);
        RECEIVED.add(() -> in.consumer.accept(received, () -> context));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        /**
         * Stored as given: Forge's consumerMainThread also runs it on the main thread and marks
         * the packet handled, while here the host's tick runs it and this builder does not mark
         * it.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byType.put(type, this);
            channel.byId.put(id, this);
        }
    }
}
