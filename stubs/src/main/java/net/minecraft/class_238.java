// Stand-in for Minecraft's Box: an axis-aligned bounding box
package net.minecraft;

/**
 * This stub does not override equals or hashCode, so two boxes with the same bounds are unequal
 * here, unlike the game's Box.
 */
public class class_238 {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238 method_1009(double x, double y, double z) {
        return new class_238(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public class_238 method_1014(double amount) {
        return method_1009(amount, amount, amount);
    }

    public class_238 method_18804(class_243 scale) {
        return new class_238(
                minX + Math.min(scale.field_1352, 0), minY + Math.min(scale.field_1351, 0), minZ + Math.min(scale.field_1350, 0),
                maxX + Math.max(scale.field_1352, 0), maxY + Math.max(scale.field_1351, 0), maxZ + Math.max(scale.field_1350, 0));
    }

    public boolean method_994(class_238 other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    public class_243 method_1005() {
        return new class_243((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    public double method_17939() {
        return maxX - minX;
    }
}
