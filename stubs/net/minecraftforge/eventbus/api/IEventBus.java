// Stand-in for Forge 47's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Binds the static @SubscribeEvent methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    boolean post(Event event);
}
