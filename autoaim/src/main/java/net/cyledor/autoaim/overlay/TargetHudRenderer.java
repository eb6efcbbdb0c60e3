/*
 * Shows the current target above the centre of the screen while the target HUD is on: its name
 * in NAME mode, its name, health and distance in FULL mode, and nothing in OFF mode or without a
 * target.
 */
package net.cyledor.autoaim.overlay;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;

public final class TargetHudRenderer {
	private TargetHudRenderer() {
	}

	public static void render(final GuiGraphicsExtractor graphics) {
		final var mode = AutoAimClient.CONFIG.get().targetHudMode;
		final var target = AutoAimClient.AIM.getCurrentTarget();
		final var client = Minecraft.getInstance();
		if (mode == AutoAimConfig.TargetHudMode.OFF || target == null || client.player == null) {
			return;
		}
		final var name = target.getName().getString();
		final var text = mode == AutoAimConfig.TargetHudMode.NAME ? name : String.format(Locale.ROOT,
				"%s  %.1f/%.1f HP  %.1f m", name, target.getHealth(), target.getMaxHealth(), client.player.distanceTo(target));
		graphics.centeredText(client.font, text, graphics.guiWidth() / 2, graphics.guiHeight() / 2 - 30, 0xFFFFFFFF);
	}
}
