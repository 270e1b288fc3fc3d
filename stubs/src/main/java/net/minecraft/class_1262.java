// Stand-in for Minecraft's Inventories: splitting and removing stacks, and their NBT (slot, id, count, custom data)
package net.minecraft;

import java.util.List;

public final class class_1262 {
    private class_1262() {
    }

    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0
                ? stacks.get(slot).split(amount) : class_1799.field_8037;
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 items = new class_2499();
        for (int slot = 0; slot < stacks.size(); slot++) {
            class_1799 stack = stacks.get(slot);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10569("Slot", slot);
            entry.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            entry.method_10569("count", stack.method_7947());
            // Only the custom data component is kept, under custom_data, while the game's stack
            // codec stores every component under components.
            class_9279 customData = stack.method_57824(class_9334.field_49628);
            if (customData != null) entry.method_10566("custom_data", customData.method_57461());
            items.add(entry);
        }
        nbt.method_10566("Items", items);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 items = nbt.method_10554("Items", 10);
        for (int index = 0; index < items.size(); index++) {
            class_2487 entry = items.method_10602(index);
            int slot = entry.method_10550("Slot");
            if (slot < 0 || slot >= stacks.size()) continue;
            class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(entry.method_10558("id"))), entry.method_10550("count"));
            if (entry.contains("custom_data")) stack.set(class_9334.field_49628, class_9279.of(entry.method_10562("custom_data")));
            stacks.set(slot, stack);
        }
    }
}
