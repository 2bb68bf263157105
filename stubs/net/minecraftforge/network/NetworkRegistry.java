// Stand-in for Forge 47's NetworkRegistry: named channels, built after the protocol handshake.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    private NetworkRegistry() {}

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted, serverAccepted;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            serverAccepted = accepted;
            return this;
        }

        /** Client and server here are one build, so each side must accept the channel's own version. */
        public SimpleChannel simpleChannel() {
            if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get())) {
                throw new IllegalStateException("channel " + name + " refuses its own protocol " + version.get());
            }
            SimpleChannel channel = new SimpleChannel(name);
            // A second channel of the same name replaces the first here, while Forge throws for a
            // duplicate name.
            CHANNELS.put(name, channel);
            return channel;
        }
    }
}
