// Stand-in for Minecraft's VillagerEntity: villager data and an 8-slot inventory
package net.minecraft;

public class class_1646 extends class_1296 {
    private final class_1277 inventory = new class_1277(8);
    private class_3850 villagerData = new class_3850(class_3852.field_17051);

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    public class_3850 method_7231() { return villagerData; }

    public void setVillagerData(class_3850 villagerData) { this.villagerData = villagerData; }

    public class_1277 method_35199() { return inventory; }
}
