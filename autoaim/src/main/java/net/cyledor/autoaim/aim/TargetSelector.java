/*
 * Picks the target. All living entities within range that pass the validity checks and the
 * field-of-view check are collected, and the one with the lowest score wins. The current target
 * then gets hysteresis: it stays valid under a wider field of view and is replaced only when the
 * new best is clearly better by angle or by score. The validity checks are distance, being alive,
 * invisibility, line of sight, entity-type filters and the ignored type ids. Types listed as
 * priority win over every other valid target.
 */
package net.cyledor.autoaim.aim;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.cyledor.autoaim.config.AutoAimConfig;

public final class TargetSelector {
    public LivingEntity select(
            LocalPlayer player,
            LivingEntity currentTarget,
            AutoAimConfig config,
            double range
    ) {
        // The inflated box is a cube around the player; isValid cuts it down to a sphere using
        // distanceTo.
        List<LivingEntity> candidates = player.level().getEntities(
                EntityTypeTest.forClass(LivingEntity.class),
                player.getBoundingBox().inflate(range),
                entity -> isValid(player, entity, config, range, config.maxFovDegrees)
        );

        LivingEntity best = candidates.stream()
                .min(Comparator.comparing((LivingEntity entity) -> !isPriority(entity, config))
                        .thenComparingDouble(entity -> score(player, entity, config)))
                .orElse(null);

        // The current target is checked with the field of view widened by stickyFovMultiplier, so
        // it is kept after drifting a little outside the normal cone.
        if (currentTarget == null
                || !isValid(player, currentTarget, config, range, config.maxFovDegrees * config.aimStrength.stickyFovMultiplier())) {
            return best;
        }

        // If nothing passes the normal checks but the current target passes the wider one, the
        // current target is kept.
        if (best == null || best == currentTarget) {
            return currentTarget;
        }
        // A priority type replaces any other target, and is never replaced by one.
        if (isPriority(best, config) != isPriority(currentTarget, config)) {
            return isPriority(best, config) ? best : currentTarget;
        }

        double currentAngle = angle(player, currentTarget);
        double bestAngle = angle(player, best);

        // Switch only when it clearly improves on the current target.
        if (bestAngle + 0.75 < currentAngle || score(player, best, config) + 2.0 < score(player, currentTarget, config)) {
            return best;
        }
        return currentTarget;
    }

    private boolean isValid(
            LocalPlayer player,
            LivingEntity entity,
            AutoAimConfig config,
            double range,
            double fovDegrees
    ) {
        // An entity is rejected if it is the player, is dead, or is farther than range.
        if (entity == player || !entity.isAlive() || player.distanceTo(entity) > range) {
            return false;
        }
        if (!config.targetInvisible && entity.isInvisible()) {
            return false;
        }
        if (config.requireLineOfSight && !player.hasLineOfSight(entity)) {
            return false;
        }
        if (!matchesFilter(entity, config) || config.ignoredEntityIds.contains(typeId(entity))) {
            return false;
        }

        // The field-of-view test uses the bounding-box center, not the 82% height point that
        // ProjectilePredictor aims at.
        AimMath.Rotation desired = AimMath.rotationTo(
                player.getEyePosition(),
                entity.getBoundingBox().getCenter()
        );
        return AimMath.angularDistance(player.getYRot(), player.getXRot(), desired) <= fovDegrees;
    }

    /**
     * Player is tested first; a living entity that is not a Player, Monster or Animal is never a
     * target.
     */
    private boolean matchesFilter(Entity entity, AutoAimConfig config) {
        if (entity instanceof Player) {
            return config.targetPlayers;
        }
        if (entity instanceof Monster) {
            return config.targetHostileMobs;
        }
        if (entity instanceof Animal) {
            return config.targetPassiveMobs;
        }
        return false;
    }

    /**
     * Lower is better. With distance 10 and angle 5, preferClosestTarget or the CLOSEST priority
     * gives 10 × 4 + 5 = 45, and otherwise 5 × 4 + 10 = 30.
     */
    private double score(LocalPlayer player, LivingEntity entity, AutoAimConfig config) {
        double angle = angle(player, entity);
        return config.preferClosestTarget || config.targetPriority == AutoAimConfig.TargetPriority.CLOSEST
                ? player.distanceTo(entity) * 4.0 + angle
                : angle * 4.0 + player.distanceTo(entity);
    }

    private boolean isPriority(LivingEntity entity, AutoAimConfig config) {
        return config.priorityEntityIds.contains(typeId(entity));
    }

    /**
     * The entity's type id, such as minecraft:zombie, as the config's id lists hold it.
     */
    private String typeId(LivingEntity entity) {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    /**
     * Angular distance from the current view to the bounding-box center, in the same units as
     * maxFovDegrees.
     */
    private double angle(LocalPlayer player, LivingEntity entity) {
        AimMath.Rotation desired = AimMath.rotationTo(
                player.getEyePosition(),
                entity.getBoundingBox().getCenter()
        );
        return AimMath.angularDistance(player.getYRot(), player.getXRot(), desired);
    }
}
