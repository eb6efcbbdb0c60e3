/*
 * View angles in the game's convention: yaw 0 looks toward +Z and yaw 90 toward −X, and a
 * positive pitch looks down. rotationTo gives the rotation that looks from one point at another,
 * and angularDistance the angle between two view directions.
 */
package net.cyledor.autoaim.aim;

import net.minecraft.world.phys.Vec3;

public final class AimMath {
    private AimMath() {
    }

    public static Rotation rotationTo(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return new Rotation(
                (float) Math.toDegrees(Math.atan2(-dx, dz)),
                (float) -Math.toDegrees(Math.atan2(dy, horizontal))
        );
    }

    /**
     * The angle in degrees between the view (yaw, pitch) and the view to, from 0 to 180.
     */
    public static double angularDistance(float yaw, float pitch, Rotation to) {
        double[] a = direction(yaw, pitch);
        double[] b = direction(to.yaw(), to.pitch());
        double dot = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot))));
    }

    private static double[] direction(float yaw, float pitch) {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        return new double[] {
                -Math.sin(yawRadians) * Math.cos(pitchRadians),
                -Math.sin(pitchRadians),
                Math.cos(yawRadians) * Math.cos(pitchRadians)
        };
    }

    public record Rotation(float yaw, float pitch) { }
}
