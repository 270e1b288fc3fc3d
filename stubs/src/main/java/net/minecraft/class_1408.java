// Stand-in for Minecraft's EntityNavigation: keeps where the mob is heading (the stand-in moves nothing)
package net.minecraft;

public class class_1408 {
    private class_1297 targetEntity;
    private class_243 targetPos;
    private double speed;

    public boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speed = speed;
        // Always true, though the game returns false when it finds no path.
        return true;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        targetEntity = null;
        targetPos = null;
        speed = 0.0;
    }

    public class_1297 targetEntity() { return targetEntity; }

    public class_243 targetPos() { return targetPos; }

    public double speed() { return speed; }
}
