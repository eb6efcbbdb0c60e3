/*
 * Client entry point that wires the shared singletons into Fabric events. The config is loaded and
 * keybinds registered before any callback exists. At the end of every client tick, keybinds are
 * processed and then AIM.tick updates the target and its predicted aim point. At the start of each
 * main level render, AIM.renderFrame turns the camera toward that point. Server join and
 * disconnect are forwarded to SAFETY, as is a server's opt-in payload, and the target HUD and
 * notifications are drawn as HUD layers.
 */
package net.cyledor.autoaim;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.cyledor.autoaim.aim.AimAssistController;
import net.cyledor.autoaim.config.ConfigManager;
import net.cyledor.autoaim.input.KeybindManager;
import net.cyledor.autoaim.overlay.NotificationRenderer;
import net.cyledor.autoaim.overlay.TargetHudRenderer;
import net.cyledor.autoaim.safety.MultiplayerSafetyManager;
import net.cyledor.autoaim.safety.ServerOptInPayload;

public final class AutoAimClient implements ClientModInitializer {
    public static final String MOD_ID = "autoaim";

    /**
     * Shared instances that other classes reach as AutoAimClient.CONFIG, AIM and so on; they are
     * created when the class loads, before onInitializeClient runs.
     */
    public static final ConfigManager CONFIG = new ConfigManager();
    public static final NotificationRenderer NOTIFICATIONS = new NotificationRenderer();
    public static final AimAssistController AIM = new AimAssistController();
    public static final MultiplayerSafetyManager SAFETY = new MultiplayerSafetyManager();

    @Override
    public void onInitializeClient() {
        // Loading happens before any tick or render handler is registered, so every handler reads
        // the loaded values.
        CONFIG.load();
        KeybindManager.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Keybind handling runs before AIM.tick in the same callback, so any state it changes
            // is already seen by this tick's target update.
            KeybindManager.tick(client);
            AIM.tick(client);
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> SAFETY.onJoin(client));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> SAFETY.onDisconnect());
        PayloadTypeRegistry.playS2C().register(ServerOptInPayload.TYPE, ServerOptInPayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(ServerOptInPayload.TYPE, (payload, context) -> SAFETY.onServerOptIn());

        // Runs at the start of main level rendering, before terrain/entities are drawn.
        LevelRenderEvents.START_MAIN.register(context -> AIM.renderFrame(Minecraft.getInstance()));

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "target_hud"),
                (graphics, tickCounter) -> TargetHudRenderer.render(graphics)
        );

        // Added last, so the notifications draw after HUD elements that were registered earlier.
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "notifications"),
                (graphics, tickCounter) -> NOTIFICATIONS.render(graphics)
        );
    }
}
