// Stand-in for Forge 47's RegisterKeyMappingsEvent: adds to the client's key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        Minecraft.m_91087_().keyMappings.add(mapping);
    }
}
