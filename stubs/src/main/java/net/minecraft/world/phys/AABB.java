/*
 * Stand-in for the game's axis-aligned box, with the slab test the game uses to clip a segment.
 */
package net.minecraft.world.phys;

public final class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    public double getYsize() {
        return maxY - minY;
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** Whether the segment from one point to the other passes through this box. */
    public boolean clips(Vec3 from, Vec3 to) {
        // Gives only a yes or no, whereas the game's AABB.clip returns an optional point where the
        // segment first meets the box.
        double enter = 0.0;
        double exit = 1.0;
        double[][] axes = {{from.x, to.x, minX, maxX}, {from.y, to.y, minY, maxY}, {from.z, to.z, minZ, maxZ}};
        for (double[] axis : axes) {
            double delta = axis[1] - axis[0];
            if (Math.abs(delta) < 1.0E-9) {
                if (axis[0] < axis[2] || axis[0] > axis[3]) {
                    return false;
                }
                continue;
            }
            double t1 = (axis[2] - axis[0]) / delta;
            double t2 = (axis[3] - axis[0]) / delta;
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit;
    }
}
