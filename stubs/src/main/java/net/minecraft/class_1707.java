// Stand-in for Minecraft's GenericContainerScreenHandler
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    private class_1707(int syncId, class_1263 inventory, int rows) {
        super(syncId);
        if (inventory.method_5439() < rows * 9) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + rows * 9);
        }
        this.inventory = inventory;
        this.rows = rows;
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // The player inventory is ignored and no slots are built.
        return new class_1707(syncId, inventory, 3);
    }

    public class_1263 getInventory() { return inventory; }

    public int getRows() { return rows; }
}
