// Stand-in for Minecraft's MapColor
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_15996 = new class_3620(13, 9402184);
    public static final class_3620 field_16017 = new class_3620(34, 8476209);
    public static final class_3620 field_16024 = new class_3620(17, 6724056);
    public final int id;
    public final int color;

    private class_3620(int id, int color) {
        this.id = id;
        this.color = color;
    }
}
