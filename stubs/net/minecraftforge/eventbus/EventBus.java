// Stand-in for Forge 47's EventBus: listeners by event type, found with typetools for lambdas.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Map.Entry<Class<?>, Consumer<Event>>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        // Only a Class works here, binding its static methods; Forge also takes an object and
        // binds its non-static ones.
        for (Method method : ((Class<?>) target).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                listeners.add(Map.entry(method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(Map.entry(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        listeners.stream().filter(l -> l.getKey().isInstance(event)).forEach(l -> l.getValue().accept(event));
        // Always false, unlike Forge, which returns whether the event was canceled.
        return false;
    }

    public boolean hasListener(Class<?> eventType) {
        return listeners.stream().anyMatch(l -> l.getKey() == eventType);
    }

    public void clear() {
        listeners.clear();
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
