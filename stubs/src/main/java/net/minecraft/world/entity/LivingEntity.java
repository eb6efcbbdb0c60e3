/*
 * Stand-in for the game's living entity: health, the item in the main hand, the item being used,
 * and line of sight from eye to eye against the level's solid boxes.
 */
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public void kill() {
        health = 0.0F;
        level().removeEntity(this);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean hasLineOfSight(Entity other) {
        return !level().blocksSight(getEyePosition(), other.getEyePosition());
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
        useItem = ItemStack.EMPTY;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void startUsingItem() {
        useItem = mainHand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }
}
