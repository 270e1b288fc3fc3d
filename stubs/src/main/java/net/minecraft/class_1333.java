// Stand-in for Minecraft's LookControl: keeps what the mob looks at
package net.minecraft;

public class class_1333 {
    private class_1297 lookTarget;

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        this.lookTarget = entity;
    }

    public class_1297 lookTarget() { return lookTarget; }
}
