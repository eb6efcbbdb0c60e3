/*
 * Turns a URL string into a URI and hands it to the game's own link confirmation screen, which
 * shares this class's name; that is why the call is fully qualified.
 */
package net.cyledor.autoaim.ui;

import java.net.URI;

import net.minecraft.client.gui.screens.Screen;

public final class ConfirmLinkScreen {
	private ConfirmLinkScreen() {
	}

	public static void open(final Screen parent, final String url) {
		// URI.create throws IllegalArgumentException on a malformed string.
		net.minecraft.client.gui.screens.ConfirmLinkScreen.confirmLinkNow(parent, URI.create(url));
	}
}
