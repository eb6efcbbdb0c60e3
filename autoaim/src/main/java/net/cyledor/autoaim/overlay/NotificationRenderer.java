/*
 * Shows one short status line centred near the bottom of the screen for 1.9 seconds, fading it in
 * and out. show() records the text and timing, and render() draws it each frame until it expires.
 */
package net.cyledor.autoaim.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class NotificationRenderer {
	private static final long DURATION_MILLIS = 1900L;
	private String message;
	private long shownAt;
	private long expiresAt;

	/**
	 * A new message replaces the current one and restarts the full duration.
	 */
	public void show(final String value) {
		message = value;
		shownAt = System.currentTimeMillis();
		expiresAt = shownAt + DURATION_MILLIS;
	}

	public void render(final GuiGraphicsExtractor graphics) {
		if (message == null || System.currentTimeMillis() >= expiresAt) {
			message = null;
			return;
		}

		final var client = Minecraft.getInstance();
		final var now = System.currentTimeMillis();
		// Alpha rises over the first 140 ms and falls over the last 260 ms; at 70 ms fadeIn is 0.5
		// and fadeOut is 1, so alpha is 127.
		final var fadeIn = Math.min(1.0D, (now - shownAt) / 140.0D);
		final var fadeOut = Math.min(1.0D, (expiresAt - now) / 260.0D);
		final var alpha = (int) (Math.min(fadeIn, fadeOut) * 255.0D);
		final var y = graphics.guiHeight() - 62;
		// The alpha sits in the top byte, above white RGB.
		graphics.centeredText(client.font, message, graphics.guiWidth() / 2, y, (alpha << 24) | 0xFFFFFF);
	}
}
