// Stand-in for Minecraft's VillagerProfession: the professions the stand-in registers
package net.minecraft;

public final class class_3852 {
    public static final class_3852 field_17051 = register("none");
    public static final class_3852 field_17052 = register("armorer");
    public static final class_3852 field_17055 = register("cleric");
    public static final class_3852 field_17056 = register("farmer");
    public static final class_3852 field_17064 = register("toolsmith");
    public static final class_3852 field_17065 = register("weaponsmith");

    private class_3852() {
    }

    private static class_3852 register(String id) {
        return class_2378.method_10230(class_7923.field_41195, class_2960.method_60654(id), new class_3852());
    }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41195.method_10221(this)); }
}
