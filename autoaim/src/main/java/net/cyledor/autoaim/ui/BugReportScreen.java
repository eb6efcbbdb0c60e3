/*
 * Offers two bug-report links and a cancel button, stacked in a 200-pixel column around the
 * screen's centre, and returns to the screen that opened it. Each link button goes through the
 * link confirmation helper, with this screen as parent.
 */
package net.cyledor.autoaim.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.cyledor.autoaim.AutoAimClient;

public final class BugReportScreen extends Screen {
	private final Screen parent;

	public BugReportScreen(final Screen parent) {
		super(Component.literal("Report a Bug"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// The column is centred horizontally and starts 12 pixels above the vertical middle, with
		// the buttons 24 pixels apart.
		final var x = width / 2 - 100;
		final var y = height / 2 - 12;
		addRenderableWidget(Button.builder(
				Component.literal("CurseForge Comments"),
				button -> ConfirmLinkScreen.open(this, AutoAimClient.CONFIG.get().bugReportCurseForgeUrl))
				.bounds(x, y, 200, 20)
				.build());
		addRenderableWidget(Button.builder(
				Component.literal("Discord Server"),
				button -> ConfirmLinkScreen.open(this, AutoAimClient.CONFIG.get().bugReportDiscordUrl))
				.bounds(x, y + 24, 200, 20)
				.build());
		addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
				.bounds(x, y + 48, 200, 20)
				.build());
	}

	@Override
	public void onClose() {
		// Returning to the parent keeps that screen's state, such as an AutoAimScreen's unsaved
		// draft.
		minecraft.setScreen(parent);
	}

	@Override
	public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		extractBlurredBackground(graphics);
	}

	@Override
	public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		// Here the text is drawn after the widgets, the reverse of AutoAimScreen's order.
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(font, "Report a Bug", width / 2, height / 2 - 52, Theme.TEXT);
		graphics.centeredText(font, "Where do you want to report the bug?", width / 2, height / 2 - 38, Theme.MUTED);
		final var config = AutoAimClient.CONFIG.get();
		graphics.centeredText(font, "AutoAim v" + config.version + " by " + config.author, width / 2, height - 24, Theme.MUTED);
	}
}
