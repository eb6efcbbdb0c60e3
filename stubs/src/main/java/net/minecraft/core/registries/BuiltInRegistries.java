/*
 * Stand-in for the game's built-in registries: the entity types alone.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        EntityType.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
