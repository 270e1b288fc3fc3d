// Stand-in for Minecraft's Item and its Settings
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_1792 implements class_1935 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    private final int maxCount;
    private final String translationKey;

    public class_1792(class_1793 settings) {
        class_2960 id = Objects.requireNonNull(settings.registryKey, "Item id not set").method_29177();
        this.maxCount = settings.maxCount;
        this.translationKey = (settings.blockPrefixed ? "block." : "item.") + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public class_1792 method_8389() { return this; }

    public int getMaxCount() { return maxCount; }

    public String method_7876() { return translationKey; }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public String toString() { return translationKey; }

    public static class class_1793 {
        private class_5321<class_1792> registryKey;
        private int maxCount = 64;
        private boolean blockPrefixed;

        public class_1793 method_63686(class_5321<class_1792> key) { registryKey = key; return this; }

        public class_1793 method_7889(int count) { maxCount = count; return this; }

        public class_1793 method_63685() { blockPrefixed = true; return this; }
    }
}
