// Stand-in for Minecraft's Registry: ids to entries; registering an id twice fails, as in the game
package net.minecraft;

public interface class_2378<T> extends class_7225<T> {
    class_2960 method_10221(T value);

    @Override
    T method_63535(class_2960 id);

    class_5321<? extends class_2378<T>> getKey();

    void add(class_2960 id, T value);

    @SuppressWarnings("unchecked")
    static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T value) {
        ((class_2378<Object>) registry).add(id, value);
        return value;
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key.method_29177(), value);
        return value;
    }
}
