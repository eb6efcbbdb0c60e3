/*
 * Stand-in for the game's item list: the items the mod names, a plain stick, and the spawn eggs
 * of the stand-in entity types, by id.
 */
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class Items {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    public static final Item AIR = register(new Item("air"));
    public static final Item BOW = register(new Item("bow"));
    public static final Item STICK = register(new Item("stick"));
    public static final Item PLAYER_HEAD = register(new Item("player_head"));
    public static final Item NAME_TAG = register(new Item("name_tag"));
    public static final Item WOODEN_SWORD = register(new Item("wooden_sword"));
    public static final Item WOODEN_AXE = register(new Item("wooden_axe"));
    public static final Item WOODEN_SPEAR = register(new Item("wooden_spear"));
    public static final Item COPPER_SWORD = register(new Item("copper_sword"));
    public static final Item COPPER_AXE = register(new Item("copper_axe"));
    public static final Item COPPER_SPEAR = register(new Item("copper_spear"));
    public static final Item STONE_SWORD = register(new Item("stone_sword"));
    public static final Item STONE_AXE = register(new Item("stone_axe"));
    public static final Item STONE_SPEAR = register(new Item("stone_spear"));
    public static final Item GOLDEN_SWORD = register(new Item("golden_sword"));
    public static final Item GOLDEN_AXE = register(new Item("golden_axe"));
    public static final Item GOLDEN_SPEAR = register(new Item("golden_spear"));
    public static final Item IRON_SWORD = register(new Item("iron_sword"));
    public static final Item IRON_AXE = register(new Item("iron_axe"));
    public static final Item IRON_SPEAR = register(new Item("iron_spear"));
    public static final Item DIAMOND_SWORD = register(new Item("diamond_sword"));
    public static final Item DIAMOND_AXE = register(new Item("diamond_axe"));
    public static final Item DIAMOND_SPEAR = register(new Item("diamond_spear"));
    public static final Item NETHERITE_SWORD = register(new Item("netherite_sword"));
    public static final Item NETHERITE_AXE = register(new Item("netherite_axe"));
    public static final Item NETHERITE_SPEAR = register(new Item("netherite_spear"));
    public static final Item TRIDENT = register(new Item("trident"));
    public static final Item CROSSBOW = register(new CrossbowItem("crossbow"));
    public static final Item ZOMBIE_SPAWN_EGG = register(new SpawnEggItem("zombie_spawn_egg", EntityType.ZOMBIE));
    public static final Item SKELETON_SPAWN_EGG = register(new SpawnEggItem("skeleton_spawn_egg", EntityType.SKELETON));
    public static final Item CREEPER_SPAWN_EGG = register(new SpawnEggItem("creeper_spawn_egg", EntityType.CREEPER));
    public static final Item SPIDER_SPAWN_EGG = register(new SpawnEggItem("spider_spawn_egg", EntityType.SPIDER));
    public static final Item COW_SPAWN_EGG = register(new SpawnEggItem("cow_spawn_egg", EntityType.COW));
    public static final Item PIG_SPAWN_EGG = register(new SpawnEggItem("pig_spawn_egg", EntityType.PIG));
    public static final Item SHEEP_SPAWN_EGG = register(new SpawnEggItem("sheep_spawn_egg", EntityType.SHEEP));
    public static final Item VILLAGER_SPAWN_EGG = register(new SpawnEggItem("villager_spawn_egg", EntityType.VILLAGER));

    private Items() {
    }

    /**
     * Items go into a private map keyed by id without the "minecraft:" prefix, in declaration
     * order, instead of the game's item registry; the all() view exists only in this stub.
     */
    private static Item register(Item item) {
        BY_ID.put(item.toString().substring("minecraft:".length()), item);
        return item;
    }

    public static Map<String, Item> all() {
        return Collections.unmodifiableMap(BY_ID);
    }
}
