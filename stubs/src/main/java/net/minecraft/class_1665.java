// Stand-in for Minecraft's PersistentProjectileEntity (an arrow)
package net.minecraft;

public class class_1665 extends class_1297 {
    public class_1666 field_7572 = class_1666.field_7593;
    private final class_1309 owner;
    private final class_1799 stack;
    private class_243 velocity = new class_243(0, 0, 0);

    public class_1665(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.field_6122, world);
        this.owner = owner;
        this.stack = stack;
        method_5814(owner.method_23317(), owner.method_33571().field_1351 - 0.1, owner.method_23321());
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        // Divergence is ignored, so there is no random spread as in the game.
        velocity = new class_243(x, y, z).method_1029().method_1021(speed);
    }

    public class_1309 owner() { return owner; }

    public class_1799 stack() { return stack; }

    public class_243 velocity() { return velocity; }

    public enum class_1666 {
        field_7592,
        field_7593,
        field_7594
    }
}
