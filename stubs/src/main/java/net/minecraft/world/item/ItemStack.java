/*
 * Stand-in for the game's item stack: one item, and whether a crossbow holds a loaded projectile.
 */
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    boolean chargedProjectile;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
