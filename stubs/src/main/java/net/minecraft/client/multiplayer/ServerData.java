/*
 * Stand-in for the game's entry of a remote server.
 */
package net.minecraft.client.multiplayer;

public final class ServerData {
    public final String name;

    public ServerData(String name) {
        this.name = name;
    }
}
