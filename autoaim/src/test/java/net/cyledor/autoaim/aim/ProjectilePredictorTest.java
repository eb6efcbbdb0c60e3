/*
 * Checks the aim point that ProjectilePredictor gives for a zombie 24 blocks ahead, moving 0.5 per
 * tick along x, for a sword, a bow and a crossbow.
 */
package net.cyledor.autoaim.aim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ProjectilePredictorTest {
    @Test
    void aimPointIsUpperBodyLedAndLiftedForRangedWeapons() {
        Level level = new Level();
        LivingEntity zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(new Vec3(0, 0, 24));
        zombie.setDeltaMovement(new Vec3(0.5, 0, 0));
        LocalPlayer player = new LocalPlayer(level);
        ProjectilePredictor predictor = new ProjectilePredictor();
        Vec3 melee = predictor.predict(player, zombie, new ItemStack(Items.IRON_SWORD), false).aimPoint();
        // With the ranged flag false there is no lead or lift: the point sits at 0.82 of the
        // zombie's 1.95 height, about 1.599, at x 0.
        assertEquals(0.82 * 1.95, melee.y, 1e-4);
        assertEquals(0, melee.x, 1e-4);
        Vec3 bow = predictor.predict(player, zombie, new ItemStack(Items.BOW), true).aimPoint();
        // The bow case expects 10 ticks of flight, giving a lead of 0.5 × 10 = 5 along x and a
        // lift of 0.025 × 10² = 2.5.
        assertEquals(0.5 * 10, bow.x, 1e-3);
        assertEquals(0.82 * 1.95 + 0.025 * 10 * 10, bow.y, 1e-3);
        // The crossbow case expects 24 / 3.15 ≈ 7.62 ticks, giving a lead of about 3.81 and a lift
        // of about 1.45.
        double ticks = 24 / 3.15;
        Vec3 crossbow = predictor.predict(player, zombie, new ItemStack(Items.CROSSBOW), true).aimPoint();
        assertEquals(0.5 * ticks, crossbow.x, 1e-3);
        assertEquals(0.82 * 1.95 + 0.025 * ticks * ticks, crossbow.y, 1e-3);
    }
}
