// Stand-in for Minecraft's Items: AIR, ARROW, CROSSBOW and the vanilla items the tags, tests and example use
package net.minecraft;

import java.util.function.Function;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", 64, class_1792::new);
    /**
     * Swords, shield, bow, crossbow and arrow are plain items with only a stack size here; the
     * game gives them their own item classes, durability and behavior.
     */
    public static final class_1792 field_8371 = register("iron_sword", 1, class_1792::new);
    public static final class_1792 field_8528 = register("stone_sword", 1, class_1792::new);
    public static final class_1792 field_8255 = register("shield", 1, class_1792::new);
    public static final class_1792 field_8102 = register("bow", 1, class_1792::new);
    public static final class_1792 field_8399 = register("crossbow", 1, class_1792::new);
    public static final class_1792 field_8107 = register("arrow", 64, class_1792::new);
    public static final class_1792 field_8229 = register("bread", 64, class_1792::new);
    public static final class_1792 field_8118 = register("oak_planks", 64, settings -> new class_1747(class_2246.field_10161, settings.method_63685()));
    public static final class_1792 field_20412 = register("cobblestone", 64, settings -> new class_1747(class_2246.field_10445, settings.method_63685()));

    private class_1802() {
    }

    private static class_1792 register(String path, int maxCount, Function<class_1792.class_1793, class_1792> factory) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60654(path));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(new class_1792.class_1793().method_63686(key).method_7889(maxCount)));
    }
}
