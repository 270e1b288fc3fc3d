// Stand-in for Minecraft's MapColor (the mod only hands its colours to block settings)
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_15996 = new class_3620();
    public static final class_3620 field_16017 = new class_3620();
    public static final class_3620 field_16024 = new class_3620();

    private class_3620() {
    }
}
