// Stand-in for Minecraft's Entity: identity, type, position, bounding box from the type's size, world, life
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId = 1;
    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() { return uuid; }

    public int method_5628() { return id; }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }

    public float method_17682() { return type.height(); }

    public class_243 method_33571() { return new class_243(x, y + method_17682() * 0.85, z); }

    public class_238 method_5829() {
        double half = type.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public boolean method_5805() { return !removed; }

    public boolean method_7325() { return false; }

    public double method_5707(class_243 pos) { return method_19538().method_1025(pos); }

    public double method_5858(class_1297 other) { return method_5707(other.method_19538()); }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    // An entity without health takes no damage; living entities override this.
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    public void discard() {
        if (!removed) {
            removed = true;
            world.removeEntity(this);
        }
    }
}
