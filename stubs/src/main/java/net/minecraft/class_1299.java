// Stand-in for Minecraft's EntityType: the entity's id (through the registry), its size and its health
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1646> field_6077 = register("villager", 0.6F, 1.95F, 20.0F);
    public static final class_1299<class_1642> field_6051 = register("zombie", 0.6F, 1.95F, 20.0F);
    public static final class_1299<class_1604> field_6105 = register("pillager", 0.6F, 1.95F, 24.0F);
    public static final class_1299<class_1439> field_6147 = register("iron_golem", 1.4F, 2.7F, 100.0F);
    public static final class_1299<class_3222> field_6097 = register("player", 0.6F, 1.8F, 20.0F);
    public static final class_1299<class_1665> field_6122 = register("arrow", 0.5F, 0.5F, 0.0F);

    private final float width;
    private final float height;
    /**
     * Max health is kept on the type here; in the game it comes from the entity's attributes.
     */
    private final float maxHealth;

    private class_1299(float width, float height, float maxHealth) {
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends class_1297> class_1299<T> register(String id, float width, float height, float maxHealth) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>(width, height, maxHealth));
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return tag.contains(class_7923.field_41177.method_10221(this));
    }

    float width() { return width; }

    float height() { return height; }

    float maxHealth() { return maxHealth; }

    @Override
    public String toString() { return "EntityType{" + class_7923.field_41177.method_10221(this) + "}"; }
}
