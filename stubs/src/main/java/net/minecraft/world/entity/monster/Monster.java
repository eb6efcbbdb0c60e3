/*
 * Stand-in for the game's Monster: a hostile monster.
 */
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
