/*
 * Wires client-only mod-bus lifecycle events into the mod, loading the auto-aim configuration at
 * client setup and handing key-mapping registration to the keybind manager.
 */
package net.cyledor.autoaim;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.cyledor.autoaim.input.KeybindManager;

@EventBusSubscriber(modid = "autoaim", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AutoAimClientModEvents {
	/**
	 * Never instantiated; the event bus calls the static handlers directly.
	 */
	private AutoAimClientModEvents() {
	}

	@SubscribeEvent
	static void setup(final FMLClientSetupEvent event) {
		// Runs once, during client setup.
		AutoAimClient.CONFIG.load();
	}

	@SubscribeEvent
	static void registerKeys(final RegisterKeyMappingsEvent event) {
		KeybindManager.register(event);
	}
}
