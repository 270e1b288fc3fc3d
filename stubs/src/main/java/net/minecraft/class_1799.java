// Stand-in for Minecraft's ItemStack: an item, a count and data components
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }

    public int method_7914() { return item.getMaxCount(); }

    public void method_7933(int amount) { setCount(count + amount); }

    public void method_7934(int amount) { setCount(count - amount); }

    public void method_58408(int maxCount) {
        if (!method_7960() && count > maxCount) setCount(maxCount);
    }

    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_7972() { return method_46651(count); }

    public class_1799 split(int amount) {
        int taken = Math.min(amount, count);
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(class_7923.field_41178.method_10221(method_7909())); }

    public static boolean method_31577(class_1799 stack, class_1799 other) {
        return stack.method_7909() == other.method_7909() && stack.components.equals(other.components);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> void set(class_9331<? super T> type, T value) { components.put(type, value); }

    public void remove(class_9331<?> type) { components.remove(type); }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
