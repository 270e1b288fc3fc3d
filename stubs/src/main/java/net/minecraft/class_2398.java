// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11201 = new class_2400(class_2960.method_60654("heart"));
    public static final class_2400 field_11211 = new class_2400(class_2960.method_60654("happy_villager"));
    public static final class_2400 field_11231 = new class_2400(class_2960.method_60654("angry_villager"));

    private class_2398() {
    }
}
