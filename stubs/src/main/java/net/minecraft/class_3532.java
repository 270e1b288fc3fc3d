// Stand-in for Minecraft's MathHelper
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Exact, unlike Minecraft's table lookup.
     */
    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }
}
