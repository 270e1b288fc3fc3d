// Stand-in for Minecraft's SoundEvents: the sounds the mod plays
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14600 = of("entity.arrow.shoot");
    public static final class_3414 field_14815 = of("entity.villager.yes");
    public static final class_3414 field_14823 = of("block.anvil.use");
    public static final class_3414 field_15008 = of("entity.villager.no");
    public static final class_3414 field_17265 = of("block.bell.use");

    private class_3417() {
    }

    private static class_3414 of(String id) {
        return new class_3414(class_2960.method_60654(id));
    }
}
