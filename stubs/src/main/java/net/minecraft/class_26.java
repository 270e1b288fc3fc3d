// Stand-in for Minecraft's PersistentStateManager: makes each state once, from saved data when the world was loaded
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();
    private final class_2487 saved;
    private final class_7225.class_7874 registries;

    class_26(class_2487 saved, class_7225.class_7874 registries) {
        this.saved = saved;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) states.computeIfAbsent(id, key -> saved.contains(key)
                ? type.deserializer().apply(saved.method_10562(key).method_10562("data"), registries)
                : type.constructor().get());
    }

    /**
     * Writes every state, dirty or not, into one compound; Minecraft saves only dirty states, each
     * to its own file.
     */
    class_2487 save() {
        class_2487 nbt = new class_2487();
        states.forEach((id, state) -> {
            class_2487 entry = new class_2487();
            entry.method_10566("data", state.method_75(new class_2487(), registries));
            nbt.method_10566(id, entry);
            state.setDirty(false);
        });
        return nbt;
    }
}
