/*
 * Decides when the mod may be switched on outside singleplayer. Joining a remote server clears any
 * earlier approval and, by default, turns the mod off. Switching it on there first opens a warning
 * screen unless this session was already approved through enable(true). Changes apply to the live
 * config in memory only and are not written to disk.
 */
package net.cyledor.autoaim.safety;

import net.minecraft.client.Minecraft;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;
import net.cyledor.autoaim.ui.MultiplayerWarningScreen;

public final class MultiplayerSafetyManager {
	/**
	 * Set by enable(true) and by approveSession(); cleared on every join, every disconnect and every enable(false).
	 */
	private boolean sessionApproved;
	/**
	 * Set when the server sends the opt-in payload; cleared on disconnect.
	 */
	private boolean serverOptIn;

	public void onJoin(final Minecraft client) {
		sessionApproved = false;
		final var config = AutoAimClient.CONFIG.get();
		if (isMultiplayer(client) && config.disableOnMultiplayerJoin) {
			config.modEnabled = false;
			showToggleNotification(config, "[AutoAim] Disabled on multiplayer");
		}
	}

	public void onDisconnect() {
		sessionApproved = false;
		serverOptIn = false;
		// Disconnecting always turns the mod off, whatever disableOnMultiplayerJoin says.
		AutoAimClient.CONFIG.get().modEnabled = false;
	}

	public void requestToggle(final Minecraft client) {
		final var config = AutoAimClient.CONFIG.get();
		if (config.modEnabled) {
			config.modEnabled = false;
			showToggleNotification(config, "[AutoAim] Disabled");
			return;
		}

		// With the mod off on a remote server, the warning screen is shown instead of enabling,
		// until this session has an approval.
		if (isMultiplayer(client) && config.showServerWarning && !sessionApproved) {
			client.setScreen(new MultiplayerWarningScreen());
			return;
		}

		enable(isMultiplayer(client));
	}

	public void enable(final boolean multiplayer) {
		sessionApproved = multiplayer;
		AutoAimClient.CONFIG.get().modEnabled = true;
		showToggleNotification(AutoAimClient.CONFIG.get(),
				multiplayer ? "[AutoAim] Enabled for this session" : "[AutoAim] Enabled");
	}

	public void onServerOptIn() {
		serverOptIn = true;
	}

	public boolean hasServerOptIn() {
		return serverOptIn;
	}

	public boolean isSessionApproved() {
		return sessionApproved;
	}

	/**
	 * Approves this session only when the server opted in; returns whether it did.
	 */
	public boolean approveSession() {
		if (serverOptIn) {
			sessionApproved = true;
		}
		return serverOptIn;
	}

	public static boolean isMultiplayer(final Minecraft client) {
		// True only for a remote server; the integrated server of a singleplayer or hosted world
		// counts as local.
		return client.getCurrentServer() != null && !client.isLocalServer();
	}

	private void showToggleNotification(final AutoAimConfig config, final String message) {
		if (config.showToggleNotifications) {
			AutoAimClient.NOTIFICATIONS.show(message);
		}
	}
}
