// Stand-in for Minecraft's NbtHelper: a block state as {"Name": block id}
package net.minecraft;

/**
 * Only Name is kept here; the game also stores property values under Properties.
 */
public final class class_2512 {
    private class_2512() {
    }

    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        return nbt;
    }

    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 nbt) {
        if (!nbt.contains("Name")) return class_2246.field_10124.method_9564();
        class_2248 block = blocks.method_63535(class_2960.method_60654(nbt.method_10558("Name")));
        return (block == null ? class_2246.field_10124 : block).method_9564();
    }
}
