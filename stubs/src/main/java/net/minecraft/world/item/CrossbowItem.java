/*
 * Stand-in for the game's crossbow: whether a stack holds a loaded projectile.
 */
package net.minecraft.world.item;

public final class CrossbowItem extends Item {
    public CrossbowItem(String id) {
        super(id);
    }

    public static boolean isCharged(ItemStack stack) {
        return stack.chargedProjectile;
    }

    public static void setCharged(ItemStack stack, boolean charged) {
        stack.chargedProjectile = charged;
    }
}
