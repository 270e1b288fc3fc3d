// Stand-in for Minecraft's MobVisibilityCache: the stand-in world has no line of sight, so a living entity in the same world is seen
package net.minecraft;

public class class_1413 {
    private final class_1297 owner;

    public class_1413(class_1297 owner) {
        this.owner = owner;
    }

    public boolean method_6369(class_1297 entity) {
        return entity.method_5805() && entity.method_37908() == owner.method_37908();
    }
}
