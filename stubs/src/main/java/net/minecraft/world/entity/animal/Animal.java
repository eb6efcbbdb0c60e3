/*
 * Stand-in for the game's Animal: a passive animal.
 */
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Animal extends LivingEntity {
    public Animal(EntityType<?> type, Level level) {
        super(type, level);
    }
}
