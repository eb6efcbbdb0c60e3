/*
 * Stand-in for FML's client setup event, posted on the mod bus.
 */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public final class FMLClientSetupEvent extends Event {
}
