// Stand-in for Forge 47's ServerStoppingEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {}
