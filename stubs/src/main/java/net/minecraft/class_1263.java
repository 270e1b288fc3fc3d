// Stand-in for Minecraft's Inventory
package net.minecraft;

public interface class_1263 {
    int method_5439();

    boolean method_5442();

    class_1799 method_5438(int slot);

    class_1799 method_5434(int slot, int amount);

    class_1799 method_5441(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    boolean method_5443(class_1657 player);

    void method_5448();

    default int method_58350(class_1799 stack) {
        return Math.min(99, stack.method_7914());
    }

    // As in the game: the block entity is still in its world and the player stands within reach of it.
    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        class_1937 world = blockEntity.getWorld();
        return world != null && world.method_8321(blockEntity.method_11016()) == blockEntity
                && player.method_5707(blockEntity.method_11016().method_46558()) <= 8.0 * 8.0;
    }
}
