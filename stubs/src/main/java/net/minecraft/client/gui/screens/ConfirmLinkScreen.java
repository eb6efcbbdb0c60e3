/*
 * Stand-in for the game's link confirmation: it shows the URL; opening it hands it to the
 * system's browser, which this stand-in only reports, and either answer returns to the parent.
 */
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ConfirmLinkScreen extends ConfirmScreen {
    private ConfirmLinkScreen(Screen parent, URI uri) {
        super(open -> {
            if (open) {
                System.out.println("browser opens " + uri);
            }
            Minecraft.getInstance().setScreen(parent);
        }, Component.literal("Open this link?"), Component.literal(uri.toString()),
                Component.literal("Open"), Component.literal("Cancel"));
    }

    public static void confirmLinkNow(Screen parent, URI uri) {
        Minecraft.getInstance().setScreen(new ConfirmLinkScreen(parent, uri));
    }
}
