/*
 * Stand-in for the game's client level: its entities, and solid boxes that stand for walls and
 * block line of sight.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<AABB> walls = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        entity.discard();
    }

    public List<Entity> entitiesForRendering() {
        return List.copyOf(entities);
    }

    public void addWall(AABB wall) {
        walls.add(wall);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && entity.getBoundingBox().intersects(area) && filter.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    /**
     * Only boxes added with addWall block sight here, whereas the game's line of sight clips the
     * ray against block collision shapes.
     */
    public boolean blocksSight(Vec3 from, Vec3 to) {
        return walls.stream().anyMatch(wall -> wall.clips(from, to));
    }
}
