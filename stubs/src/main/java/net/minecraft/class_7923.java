// Stand-in for Minecraft's Registries: the built-in registries, found by key through the registry manager
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> ROOT = new HashMap<>();
    static final class_5455 MANAGER = new class_5455() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            class_2378<?> registry = ROOT.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key);
            return (class_2378<E>) registry;
        }
    };

    public static final class_7922<class_2248> field_41175 = create(class_7924.field_41254, "air");
    public static final class_7922<class_1299<?>> field_41177 = create(class_7924.field_41266, "pig");
    public static final class_7922<class_1792> field_41178 = create(class_7924.field_41197, "air");
    public static final class_2378<class_2591<?>> field_41181 = create(class_5321.method_29180(class_2960.method_60654("block_entity_type")), null);
    public static final class_7922<class_3852> field_41195 = create(class_5321.method_29180(class_2960.method_60654("villager_profession")), "none");

    private class_7923() {
    }

    private static <T> class_7922<T> create(class_5321<? extends class_2378<T>> key, String defaultId) {
        Registry<T> registry = new Registry<>(key, defaultId == null ? null : class_2960.method_60654(defaultId));
        ROOT.put(key, registry);
        return registry;
    }

    private static final class Registry<T> implements class_7922<T> {
        private final class_5321<? extends class_2378<T>> key;
        private final class_2960 defaultId;
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new IdentityHashMap<>();

        private Registry(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
            this.key = key;
            this.defaultId = defaultId;
        }

        /**
         * Only a repeated id is refused: a value added under a second id is accepted and its
         * reverse lookup moves to the newer id, whereas the game's registry also rejects a
         * duplicate value and, once frozen, any addition.
         */
        @Override
        public void add(class_2960 id, T value) {
            if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
            byId.put(id, value);
            ids.put(value, id);
        }

        @Override
        public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

        @Override
        public T method_63535(class_2960 id) {
            T value = byId.get(id);
            return value == null && defaultId != null ? byId.get(defaultId) : value;
        }

        @Override
        public class_5321<? extends class_2378<T>> getKey() { return key; }
    }
}
