/*
 * Computes where to aim at a target. The base point sits at the config's aim point height of the
 * target's bounding box (82% for the upper body). Melee use returns that point directly. For
 * ranged weapons, it estimates the flight time
 * from distance and a fixed projectile speed, leads the target by its current per-tick movement
 * over that time, and raises the point by a drop term that grows quadratically.
 */
package net.cyledor.autoaim.aim;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.cyledor.autoaim.AutoAimClient;

public final class ProjectilePredictor {
    public Prediction predict(
            LocalPlayer player,
            LivingEntity target,
            ItemStack weapon,
            boolean rangedWeapon
    ) {
        Vec3 eye = player.getEyePosition();
        Vec3 rawCenter = target.getBoundingBox().getCenter();

        // Aim at the height the aim point mode gives: upper body, center or head.
        double heightFraction = AutoAimClient.CONFIG.get().aimPointMode.heightFraction();
        Vec3 basePoint = new Vec3(
                rawCenter.x,
                target.getBoundingBox().minY + target.getBoundingBox().getYsize() * heightFraction,
                rawCenter.z
        );

        // Fixed speeds in blocks per tick: 3.15 for a crossbow and 2.4 for everything else.
        double projectileSpeed = weapon.is(Items.CROSSBOW) ? 3.15 : 2.4;
        double distance = eye.distanceTo(basePoint);
        if (!rangedWeapon) {
            return new Prediction(basePoint);
        }

        // For example, a bow at 24 blocks gives 10 ticks; very close targets are floored at 1
        // tick.
        double travelTicks = Math.max(1.0, distance / projectileSpeed);

        // Assumes the target keeps its current per-tick velocity for the whole flight.
        Vec3 lead = target.getDeltaMovement().scale(travelTicks);

        // Fixed drop compensation growing with the square of the flight time.
        double gravityCompensation = 0.025 * travelTicks * travelTicks;

        // At 10 ticks, the lift is 0.025 × 100 = 2.5 blocks above the led point.
        Vec3 aimPoint = basePoint.add(lead).add(0.0, gravityCompensation, 0.0);
        return new Prediction(aimPoint);
    }

    public record Prediction(Vec3 aimPoint) { }
}
