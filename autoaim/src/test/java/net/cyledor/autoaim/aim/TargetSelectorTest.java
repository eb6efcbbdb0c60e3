/*
 * Calls TargetSelector.select with range 24 on a level that holds the player and placed zombies or
 * skeletons, after setting fields on the shared config. Each call passes either no current target
 * or one of the placed mobs. Together the tests cover both priority modes, how firmly the current
 * target is kept, the wider angle a current target may hold, and priority and ignored types.
 */
package net.cyledor.autoaim.aim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.cyledor.autoaim.config.AutoAimConfig;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Boxes are centred at eye height 1.62, so a target's angle is atan(x / z). */
class TargetSelectorTest {
    private final Level level = new Level();
    private final LocalPlayer player = new LocalPlayer(level);
    private final AutoAimConfig config = new AutoAimConfig();

    TargetSelectorTest() {
        level.addEntity(player);
    }

    private LivingEntity spawn(EntityType<? extends LivingEntity> type, double x, double z) {
        LivingEntity entity = type.create(level);
        move(entity, x, z);
        level.addEntity(entity);
        return entity;
    }

    private static void move(LivingEntity entity, double x, double z) {
        // This y puts the box centre at eye height 1.62, so a 1.95-tall zombie stands at y 0.645.
        entity.setPos(new Vec3(x, 1.62 - entity.getType().getHeight() / 2, z));
    }

    private LivingEntity select(LivingEntity current) {
        return new TargetSelector().select(player, current, config, 24);
    }

    @Test
    void priorityModeOrdersByCrosshairOrByDistance() {
        // near is 21.8° off centre and 5.4 away, while ahead is dead centre and 20 away: crosshair
        // mode takes ahead and Closest takes near.
        LivingEntity near = spawn(EntityType.ZOMBIE, 2, 5);
        LivingEntity ahead = spawn(EntityType.ZOMBIE, 0, 20);
        assertEquals(ahead, select(null));
        config.targetPriority = AutoAimConfig.TargetPriority.CLOSEST;
        assertEquals(near, select(null));
    }

    @Test
    void currentTargetGivesWayOnlyToAClearlyBetterOne() {
        // Angles off centre are 0° for best, 0.36° for slightlyWorse, 1.15° for angleWorse (though
        // it is nearer, at 5), and 0° for scoreWorse (but it is 12 away).
        LivingEntity best = spawn(EntityType.ZOMBIE, 0, 8);
        LivingEntity slightlyWorse = spawn(EntityType.ZOMBIE, 0.05, 8);
        LivingEntity angleWorse = spawn(EntityType.ZOMBIE, 0.1, 5);
        LivingEntity scoreWorse = spawn(EntityType.ZOMBIE, 0, 12);
        assertEquals(best, select(null));
        // A current target only 0.36° worse than best is kept, while angleWorse and scoreWorse
        // give way to best.
        assertEquals(slightlyWorse, select(slightlyWorse));
        assertEquals(best, select(angleWorse));
        assertEquals(best, select(scoreWorse));
    }

    @Test
    void onlyTheCurrentTargetIsKeptInTheStickyFov() {
        config.aimStrength = AutoAimConfig.AimStrength.LOW;
        // At 26° with Low strength the zombie is not taken as a new target but is kept as the
        // current one; at 31° it is dropped even as the current target.
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 8 * Math.tan(Math.toRadians(26)), 8);
        assertNull(select(null));
        assertEquals(zombie, select(zombie));
        move(zombie, 8 * Math.tan(Math.toRadians(31)), 8);
        assertNull(select(zombie));
    }

    @Test
    void priorityTypeWinsAndStays() {
        config.priorityEntityIds = List.of("minecraft:skeleton");
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 0, 8);
        LivingEntity skeleton = spawn(EntityType.SKELETON, 2, 8);
        // The skeleton, 14° off centre, beats the centred zombie both as a new pick and as its
        // replacement. Moved to 30°, it is no longer taken new but stays once it is the current
        // target.
        assertEquals(skeleton, select(null));
        assertEquals(skeleton, select(zombie));
        move(skeleton, 8 * Math.tan(Math.toRadians(30)), 8);
        assertEquals(zombie, select(null));
        assertEquals(skeleton, select(skeleton));
    }

    @Test
    void ignoredTypeIsNeverTaken() {
        config.ignoredEntityIds = List.of("minecraft:zombie");
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 0, 8);
        LivingEntity skeleton = spawn(EntityType.SKELETON, 2, 8);
        assertEquals(skeleton, select(null));
        // An ignored zombie is passed over even dead centre and even as the current target.
        assertEquals(skeleton, select(zombie));
    }
}
