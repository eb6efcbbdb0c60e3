/*
 * Stand-in for the game's item: an id; Items holds the instances.
 */
package net.minecraft.world.item;

public class Item {
    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
