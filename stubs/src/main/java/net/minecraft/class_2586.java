// Stand-in for Minecraft's BlockEntity
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_1937 world;
    private boolean dirty;

    /**
     * The state argument is dropped; Minecraft's BlockEntity keeps it as its cached state.
     */
    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos.method_10062();
    }

    public class_2338 method_11016() { return pos; }

    public class_1937 getWorld() { return world; }

    void setWorld(class_1937 world) { this.world = world; }

    /**
     * Only a flag; Minecraft's also marks the chunk for saving.
     */
    public void method_5431() { dirty = true; }

    public boolean isDirty() { return dirty; }

    // The game's base reads only the id it wrote; subclasses read their own data after it.
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        String id = nbt.method_10558("id");
        if (!id.isEmpty() && !id.equals(String.valueOf(class_7923.field_41181.method_10221(type)))) {
            throw new IllegalArgumentException("Block entity data of " + id + " given to " + class_7923.field_41181.method_10221(type));
        }
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10582("id", String.valueOf(class_7923.field_41181.method_10221(type)));
    }

    class_2487 createNbt(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        dirty = false;
        return nbt;
    }

    void read(class_2487 nbt, class_7225.class_7874 registries) {
        method_11014(nbt, registries);
    }
}
