// Stand-in for Minecraft's GameRules (boolean rules)
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1928 {
    /**
     * Only mobGriefing is defined in this stub; the game registers many more rules.
     */
    public static final class_4313<?> field_19388 = new class_4313<>("mobGriefing", true);
    private final Map<class_4313<?>, Boolean> values = new HashMap<>();

    public boolean method_8355(class_4313<?> rule) { return values.getOrDefault(rule, rule.defaultValue); }

    /** Host: changes a rule, as /gamerule does. */
    public void set(class_4313<?> rule, boolean value) { values.put(rule, value); }

    public static final class class_4313<T> {
        private final String name;
        private final boolean defaultValue;

        private class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return name; }
    }
}
