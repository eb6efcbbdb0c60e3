/*
 * Registers two key mappings under an autoaim controls category. Once per client tick it turns
 * their queued presses into actions: one opens or closes the settings screen, the other asks the
 * multiplayer safety manager to switch the mod on or off. register() (Fabric) or
 * register(event) (NeoForge) has to run before tick(), because both mappings stay null until then.
 */
package net.cyledor.autoaim.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.ui.AutoAimScreen;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public final class KeybindManager {
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("autoaim", "controls"));
	private static KeyMapping openUi;
	private static KeyMapping toggle;

	private KeybindManager() {
	}

	public static void register() {
		createMappings();
		openUi = KeyMappingHelper.registerKeyMapping(openUi);
		toggle = KeyMappingHelper.registerKeyMapping(toggle);
	}

	/**
	 * The same two mappings, registered through NeoForge's event instead of Fabric's helper.
	 */
	public static void register(final RegisterKeyMappingsEvent event) {
		createMappings();
		event.register(openUi);
		event.register(toggle);
	}

	private static void createMappings() {
		// K and J are only the defaults; players can rebind both in the game's controls menu.
		openUi = new KeyMapping(
				"key.autoaim.open_ui",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_K,
				CATEGORY);
		toggle = new KeyMapping(
				"key.autoaim.toggle",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_J,
				CATEGORY);
	}

	/**
	 * Whether a key event on an open screen is the open-UI key, whatever it is bound to.
	 */
	public static boolean matchesOpenUi(final KeyEvent event) {
		return openUi.matches(event);
	}

	/**
	 * Drops queued presses of the open-UI key, so the press that closed a screen does not reopen
	 * it on the next tick.
	 */
	public static void clearOpenUiClicks() {
		while (openUi.consumeClick()) {
			// Each call consumes one queued press.
		}
	}

	public static void tick(final Minecraft client) {
		// Drains every press queued since the last tick; each press flips between opening a fresh
		// AutoAimScreen and closing the one showing.
		while (openUi.consumeClick()) {
			client.setScreen(client.screen instanceof AutoAimScreen ? null : new AutoAimScreen());
		}

		// Toggling goes through the safety manager rather than the config, so the multiplayer
		// warning and session approval apply.
		while (toggle.consumeClick()) {
			AutoAimClient.SAFETY.requestToggle(client);
		}
	}
}
