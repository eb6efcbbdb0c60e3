/*
 * Stand-in for the game client: the player, level, open screen, server connection, key mappings
 * and the main-thread task queue. The launcher (net.minecraft.client.main.Main) drives it.
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Injectors;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    private ServerData currentServer;
    private final List<Runnable> tasks = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** The remote server this client is connected to, or null in singleplayer and at the title. */
    public ServerData getCurrentServer() {
        return currentServer;
    }

    public boolean isLocalServer() {
        return level != null && currentServer == null;
    }

    public boolean isSingleplayer() {
        return isLocalServer();
    }

    /** Enters a new level, on a remote server or in singleplayer. */
    public void connect(ServerData server) {
        currentServer = server;
        level = new Level();
        player = new LocalPlayer(level);
        level.addEntity(player);
    }

    public void disconnect() {
        currentServer = null;
        level = null;
        player = null;
        screen = null;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
    }

    public boolean shouldEntityAppearGlowing(Entity entity) {
        CallbackInfoReturnable<Boolean> callback = Injectors.head(Minecraft.class, "shouldEntityAppearGlowing", entity);
        if (callback.isCancelled()) {
            return callback.getReturnValue();
        }
        // No glowing effect or spectator outline exists in the stand-in.
        return false;
    }
}
