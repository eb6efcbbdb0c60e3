/*
 * Registers two key mappings under an autoaim controls category. Once per client tick it turns
 * their queued presses into actions: one opens or closes the settings screen, the other asks the
 * multiplayer safety manager to switch the mod on or off. register() has to run before tick(),
 * because both mappings stay null until then.
 */
package net.cyledor.autoaim.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.ui.AutoAimScreen;

import org.lwjgl.glfw.GLFW;

public final class KeybindManager {
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("autoaim", "controls"));
	private static KeyMapping openUi;
	private static KeyMapping toggle;

	private KeybindManager() {
	}

	public static void register() {
		// K and J are only the defaults; players can rebind both in the game's controls menu.
		openUi = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.autoaim.open_ui",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_K,
				CATEGORY));
		toggle = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.autoaim.toggle",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_J,
				CATEGORY));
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
