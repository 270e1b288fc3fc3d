// Stand-in for Minecraft's VillagerData (its profession)
package net.minecraft;

/**
 * Lacks Minecraft's villager type and level.
 */
public final class class_3850 {
    private final class_3852 profession;

    public class_3850(class_3852 profession) {
        this.profession = profession;
    }

    public class_3852 method_16924() { return profession; }

    public class_3850 method_16921(class_3852 newProfession) { return new class_3850(newProfession); }
}
