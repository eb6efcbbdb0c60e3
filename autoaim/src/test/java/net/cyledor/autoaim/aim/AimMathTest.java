/*
 * Pins the angle convention of AimMath.rotationTo and of angularDistance.
 */
package net.cyledor.autoaim.aim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AimMathTest {
    @Test
    void rotationToFollowsTheGameConvention() {
        AimMath.Rotation ahead = AimMath.rotationTo(Vec3.ZERO, new Vec3(0, 0, 5));
        assertEquals(0, ahead.yaw(), 1e-4);
        assertEquals(0, ahead.pitch(), 1e-4);
        // Yaw 0 faces +z and grows toward -x, and pitch is negative when the target is above.
        assertEquals(90, AimMath.rotationTo(Vec3.ZERO, new Vec3(-5, 0, 0)).yaw(), 1e-4);
        assertEquals(-45, AimMath.rotationTo(Vec3.ZERO, new Vec3(0, 5, 5)).pitch(), 1e-4);
    }

    @Test
    void angularDistanceWrapsYawAndCountsPitch() {
        // Yaw 179 against -179 counts as 2° across the wrap, not 358, and a pitch gap from 10 to
        // -20 counts in full as 30.
        assertEquals(2, AimMath.angularDistance(179, 0, new AimMath.Rotation(-179, 0)), 1e-3);
        assertEquals(30, AimMath.angularDistance(0, 10, new AimMath.Rotation(0, -20)), 1e-3);
    }
}
