/*
 * Stand-in for the game's spawn egg: the item that spawns one entity type.
 */
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;

public final class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(String id, EntityType<?> type) {
        super(id);
        this.type = type;
    }

    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        return Items.all().values().stream()
                .filter(item -> item instanceof SpawnEggItem egg && egg.type == type)
                .findFirst().map(Holder::direct);
    }
}
