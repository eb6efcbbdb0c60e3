/*
 * Stand-in for the game's entity types: a few of the game's types with their category, class,
 * size and name, registered in BuiltInRegistries.ENTITY_TYPE under minecraft:<name>.
 */
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = register("zombie", "Zombie", MobCategory.MONSTER, Monster.class, Monster::new, 0.6F, 1.95F);
    public static final EntityType<Monster> SKELETON = register("skeleton", "Skeleton", MobCategory.MONSTER, Monster.class, Monster::new, 0.6F, 1.99F);
    public static final EntityType<Monster> CREEPER = register("creeper", "Creeper", MobCategory.MONSTER, Monster.class, Monster::new, 0.6F, 1.7F);
    public static final EntityType<Monster> SPIDER = register("spider", "Spider", MobCategory.MONSTER, Monster.class, Monster::new, 1.4F, 0.9F);
    public static final EntityType<Animal> COW = register("cow", "Cow", MobCategory.CREATURE, Animal.class, Animal::new, 0.9F, 1.4F);
    public static final EntityType<Animal> PIG = register("pig", "Pig", MobCategory.CREATURE, Animal.class, Animal::new, 0.9F, 0.9F);
    public static final EntityType<Animal> SHEEP = register("sheep", "Sheep", MobCategory.CREATURE, Animal.class, Animal::new, 0.9F, 1.3F);
    public static final EntityType<LivingEntity> VILLAGER = register("villager", "Villager", MobCategory.MISC, LivingEntity.class, LivingEntity::new, 0.6F, 1.95F);
    public static final EntityType<Player> PLAYER = register("player", "Player", MobCategory.MISC, Player.class, Player::new, 0.6F, 1.8F);
    public static final EntityType<Entity> ARROW = register("arrow", "Arrow", MobCategory.MISC, Entity.class, Entity::new, 0.5F, 0.5F);

    private final String name;
    private final MobCategory category;
    private final Class<? extends T> baseClass;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    private EntityType(String name, MobCategory category, Class<? extends T> baseClass,
            BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.name = name;
        this.category = category;
        this.baseClass = baseClass;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String path, String name, MobCategory category,
            Class<T> baseClass, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(name, category, baseClass, factory, width, height);
        BuiltInRegistries.ENTITY_TYPE.register(Identifier.fromNamespaceAndPath("minecraft", path), type);
        return type;
    }

    /** Loads the types; the registry calls it so that it is never read empty. */
    public static void bootstrap() {
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public Class<? extends T> getBaseClass() {
        return baseClass;
    }

    /**
     * Gives a literal English name here, whereas the game's type returns a translatable component
     * keyed by its description id.
     */
    public Component getDescription() {
        return Component.literal(name);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** As in the game, living things see from 85% of their height, players from 1.62. */
    public float getEyeHeight() {
        return this == PLAYER ? 1.62F : height * 0.85F;
    }
}
