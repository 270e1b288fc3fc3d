// Stand-in for Minecraft's ProjectileUtil
package net.minecraft;

public final class class_1675 {
    private class_1675() {
    }

    public static class_1665 method_18813(class_1309 entity, class_1799 stack, float damageModifier, class_1799 bow) {
        // Both damageModifier and bow are ignored here.
        return new class_1665(entity.method_37908(), entity, stack.method_46651(1));
    }
}
