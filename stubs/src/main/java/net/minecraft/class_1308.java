// Stand-in for Minecraft's MobEntity: target, navigation, look control, visibility
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();
    private final class_1333 lookControl = new class_1333();
    private final class_1413 visibilityCache = new class_1413(this);
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public void method_5980(class_1309 target) { this.target = target; }

    public class_1309 getTarget() { return target; }

    public class_1408 method_5942() { return navigation; }

    public class_1333 method_5988() { return lookControl; }

    public class_1413 method_5985() { return visibilityCache; }
}
