/*
 * Stand-in for the game's local player: the player this client controls.
 */
package net.minecraft.client.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level) {
        super(EntityType.PLAYER, level);
    }
}
