/*
 * Stand-in for NeoForge's key mapping registration event, posted on the mod bus: adds each
 * mapping to the game's controls.
 */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public final class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        Minecraft.getInstance().keyMappings.add(mapping);
    }
}
