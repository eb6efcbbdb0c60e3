/*
 * Settings screen with a home page and three category pages, all editing one draft copy of the
 * live config. Moving between pages builds a new screen instance around the same draft, so edits
 * persist across pages. Done copies the draft into ConfigManager and saves it, while Cancel or
 * closing drops it. Reset only replaces the draft, and the donate and bug-report buttons open
 * screens that return here.
 */
package net.cyledor.autoaim.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;

public final class SimpleAutoAimScreen extends Screen {
	private static final int CONTENT_WIDTH = 272;
	private static final int BUTTON_HEIGHT = 20;
	/**
	 * Not final because confirmReset swaps in a fresh config; the draft is never the live config
	 * object itself.
	 */
	private AutoAimConfig draft;
	private Page page;

	public SimpleAutoAimScreen() {
		this(AutoAimClient.CONFIG.get().copy(), Page.HOME);
	}

	private SimpleAutoAimScreen(final AutoAimConfig draft, final Page page) {
		super(Component.literal("AutoAim"));
		this.draft = draft;
		this.page = page;
	}

	@Override
	protected void init() {
		// Keeps an 8-pixel margin on narrow screens and centres the column: at width 200,
		// contentWidth is 184 and left is 8.
		final var contentWidth = Math.min(CONTENT_WIDTH, width - 16);
		final var left = (width - contentWidth) / 2;
		final var top = 42;

		switch (page) {
			case HOME -> initHome(left, top, contentWidth);
			case TARGETING -> initTargeting(left, top, contentWidth);
			case BEHAVIOR -> initBehavior(left, top, contentWidth);
			case SAFETY -> initSafety(left, top, contentWidth);
		}

		addFooter();
	}

	/**
	 * The width parameter shadows the screen's field, which is why this.width is used to centre
	 * the 188-pixel buttons.
	 */
	private void initHome(final int left, final int top, final int width) {
		final var buttonWidth = Math.min(188, width);
		final var buttonLeft = (this.width - buttonWidth) / 2;
		addButton(buttonLeft, top, buttonWidth, enabledLabel(), button -> {
			// Only the draft flips here; the live setting changes when Done saves it.
			draft.modEnabled = !draft.modEnabled;
			button.setMessage(enabledLabel());
		});

		addButton(buttonLeft, top + 28, buttonWidth, Component.literal("Targeting"), button -> open(Page.TARGETING));
		addButton(buttonLeft, top + 54, buttonWidth, Component.literal("Behavior"), button -> open(Page.BEHAVIOR));
		addButton(buttonLeft, top + 80, buttonWidth, Component.literal("Safety"), button -> open(Page.SAFETY));
	}

	private void initTargeting(final int left, final int top, final int width) {
		// Two columns with a 4-pixel gap: at width 272, each cell is 134 pixels wide.
		final var cellWidth = (width - 4) / 2;

		addBackButton();
		addButton(
				left,
				top + 4,
				cellWidth,
				rangedRangeLabel(),
				button -> {
					// Each press steps to the next listed value, wrapping from 64 back to 16.
					draft.rangedRange = nextValue(draft.rangedRange, new double[] {16.0D, 24.0D, 32.0D, 48.0D, 64.0D});
					button.setMessage(rangedRangeLabel());
				});
		addButton(
				left + cellWidth + 4,
				top + 4,
				cellWidth,
				meleeRangeLabel(),
				button -> {
					draft.meleeRange = nextValue(draft.meleeRange, new double[] {4.0D, 6.0D, 8.0D, 10.0D, 12.0D});
					button.setMessage(meleeRangeLabel());
				});
		addButton(left, top + 28, width, fovLabel(), button -> {
			draft.maxFovDegrees = nextValue(draft.maxFovDegrees, new double[] {12.0D, 18.0D, 24.0D, 32.0D, 40.0D});
			button.setMessage(fovLabel());
		});

		addToggle(left, top + 56, cellWidth, "Hostile mobs", draft.targetHostileMobs, value -> draft.targetHostileMobs = value);
		addToggle(left + cellWidth + 4, top + 56, cellWidth, "Passive mobs", draft.targetPassiveMobs, value -> draft.targetPassiveMobs = value);
		// This notification ignores showToggleNotifications and appears only when player targeting
		// is switched on.
		addToggle(left, top + 78, cellWidth, "Players", draft.targetPlayers, value -> {
			draft.targetPlayers = value;
			if (value) {
				AutoAimClient.NOTIFICATIONS.show("[AutoAim] Player targeting enabled");
			}
		});
		addToggle(left + cellWidth + 4, top + 78, cellWidth, "Invisible targets", draft.targetInvisible, value -> draft.targetInvisible = value);
		addToggle(left, top + 100, width, "Require line of sight", draft.requireLineOfSight, value -> draft.requireLineOfSight = value);
	}

	private void initBehavior(final int left, final int top, final int width) {
		addBackButton();
		addButton(left, top + 4, width, strengthLabel(), button -> {
			draft.aimStrength = draft.aimStrength.next();
			button.setMessage(strengthLabel());
		});
		addToggle(left, top + 32, width, "Highlight current target", draft.outlineSelectedTarget, value -> draft.outlineSelectedTarget = value);
		addToggle(left, top + 54, width, "Require bow or crossbow charge", draft.aimOnlyWhileUsing, value -> draft.aimOnlyWhileUsing = value);
		addToggle(left, top + 76, width, "Enable melee weapons", draft.allowMeleeWeapons, value -> draft.allowMeleeWeapons = value);
		addToggle(left, top + 98, width, "Enable non-weapon items", draft.allowNonWeaponItems, value -> draft.allowNonWeaponItems = value);
		addToggle(left, top + 120, width, "Prefer nearest target", draft.preferClosestTarget, value -> draft.preferClosestTarget = value);
	}

	private void initSafety(final int left, final int top, final int width) {
		addBackButton();
		addToggle(left, top + 6, width, "Disable on multiplayer join", draft.disableOnMultiplayerJoin, value -> draft.disableOnMultiplayerJoin = value);
		addToggle(left, top + 30, width, "Show multiplayer warning", draft.showServerWarning, value -> draft.showServerWarning = value);
		addToggle(left, top + 54, width, "Show status notifications", draft.showToggleNotifications, value -> draft.showToggleNotifications = value);
	}

	private void addFooter() {
		final var footerY = height - 27;
		// Side buttons take a sixth of the width, clamped to 64–82 pixels: at width 427 that is
		// 71.
		final var edgeWidth = Math.min(82, Math.max(64, width / 6));
		addRenderableWidget(Button.builder(
				Component.literal("Donate"),
				button -> ConfirmLinkScreen.open(this, draft.donateUrl))
				.bounds(8, footerY, edgeWidth, BUTTON_HEIGHT)
				.build());
		// Passing this screen as parent lets the bug report screen return to it with the draft
		// intact.
		addRenderableWidget(Button.builder(
				Component.literal("Bug Report"),
				button -> minecraft.setScreen(new BugReportScreen(this)))
				.bounds(width - edgeWidth - 8, footerY, edgeWidth, BUTTON_HEIGHT)
				.build());
		// The three centre buttons are 58 pixels wide with 5-pixel gaps, spanning 92 pixels on
		// each side of centre.
		addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
				.bounds(width / 2 - 92, footerY, 58, BUTTON_HEIGHT)
				.build());
		addRenderableWidget(Button.builder(Component.literal("Reset"), button -> confirmReset())
				.bounds(width / 2 - 29, footerY, 58, BUTTON_HEIGHT)
				.build());
		addRenderableWidget(Button.builder(Component.literal("Done"), button -> save())
				.bounds(width / 2 + 34, footerY, 58, BUTTON_HEIGHT)
				.build());
	}

	private void addBackButton() {
		addButton(8, 14, 58, Component.literal("< Back"), button -> open(Page.HOME));
	}

	private void addButton(final int x, final int y, final int width, final Component message, final Button.OnPress onPress) {
		addRenderableWidget(Button.builder(message, onPress).bounds(x, y, width, BUTTON_HEIGHT).build());
	}

	/**
	 * The checkbox writes straight into the draft through the consumer on every change.
	 */
	private void addToggle(final int x, final int y, final int width, final String label, final boolean selected, final ValueConsumer consumer) {
		addRenderableWidget(Checkbox.builder(Component.literal(label), font)
				.pos(x, y)
				.selected(selected)
				.maxWidth(width)
				.onValueChange((checkbox, value) -> consumer.accept(value))
				.build());
	}

	private Component rangedRangeLabel() {
		// The cast drops any fraction, so a hand-edited 7.5 shows as 7.
		return Component.literal("Ranged: " + (int) draft.rangedRange);
	}

	private Component meleeRangeLabel() {
		return Component.literal("Melee: " + (int) draft.meleeRange);
	}

	private Component fovLabel() {
		return Component.literal("View angle: " + (int) draft.maxFovDegrees);
	}

	private Component strengthLabel() {
		return Component.literal("Aim strength: " + draft.aimStrength.name().replace('_', ' '));
	}

	private Component enabledLabel() {
		return Component.literal("AutoAim: " + (draft.modEnabled ? "ON" : "OFF"));
	}

	/**
	 * Returns the first listed value above current, or else wraps to the first: 24 gives 32, a
	 * hand-edited 20 gives 24, and anything at or above the last value gives the first.
	 */
	private double nextValue(final double current, final double[] values) {
		for (final var value : values) {
			if (value > current) {
				return value;
			}
		}
		return values[0];
	}

	private void open(final Page nextPage) {
		// Passes the same draft object, not a copy, so unsaved edits carry over to the next page.
		minecraft.setScreen(new SimpleAutoAimScreen(draft, nextPage));
	}

	private void confirmReset() {
		minecraft.setScreen(new ConfirmScreen(
				result -> {
					if (result) {
						// modEnabled survives a reset; every other setting returns to its default.
						final var enabled = draft.modEnabled;
						draft = new AutoAimConfig();
						draft.modEnabled = enabled;
						AutoAimClient.NOTIFICATIONS.show("[AutoAim] Settings reset");
					}
					// Runs for both answers and rebuilds the same page around the current draft;
					// nothing reaches disk until Done.
					minecraft.setScreen(new SimpleAutoAimScreen(draft, page));
				},
				Component.literal("Reset Settings"),
				Component.literal("Do you want to reset all AutoAim settings to default?"),
				Component.literal("Reset"),
				Component.literal("Cancel")));
	}

	private void save() {
		// Stores a copy, so this screen's draft stays detached from the live config.
		AutoAimClient.CONFIG.replace(draft.copy());
		// Can throw IllegalStateException if the file cannot be written.
		AutoAimClient.CONFIG.save();
		AutoAimClient.NOTIFICATIONS.show("[AutoAim] Settings saved");
		minecraft.setScreen(null);
	}

	@Override
	public void onClose() {
		// Closes without touching the live config, which drops every draft edit.
		minecraft.setScreen(null);
	}

	@Override
	public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		extractBlurredBackground(graphics);
	}

	@Override
	public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
		// The titles are drawn before the widgets.
		graphics.centeredText(font, "AutoAim", width / 2, 12, Theme.TEXT);
		graphics.centeredText(font, subtitle(), width / 2, 26, Theme.MUTED);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	private String subtitle() {
		// HOME has its own subtitle; other pages add " settings" to their label, giving for
		// example "Safety settings".
		return page == Page.HOME ? "Choose a category" : page.label + " settings";
	}

	@Override
	public boolean isPauseScreen() {
		// Pauses the game only in singleplayer; the null check covers a screen whose minecraft
		// field has not been set yet.
		return minecraft != null && minecraft.isSingleplayer();
	}

	@FunctionalInterface
	private interface ValueConsumer {
		void accept(boolean value);
	}

	private enum Page {
		HOME("Home"),
		TARGETING("Targeting"),
		BEHAVIOR("Behavior"),
		SAFETY("Safety");

		private final String label;

		Page(final String label) {
			this.label = label;
		}
	}
}
