// Stand-in for Minecraft's NbtComponent: an item stack's custom data
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    public static class_9279 of(class_2487 nbt) {
        return new class_9279(nbt.method_10553());
    }

    // As in the game: edits a copy of the stack's custom data; emptied data removes the component.
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> nbtSetter) {
        class_9279 current = stack.method_57824(type);
        class_2487 nbt = current == null ? new class_2487() : current.method_57461();
        nbtSetter.accept(nbt);
        if (nbt.isEmpty()) stack.remove(type);
        else stack.set(type, new class_9279(nbt));
    }

    public class_2487 method_57461() { return nbt.method_10553(); }

    @Override
    public boolean equals(Object other) { return other instanceof class_9279 component && component.nbt.equals(nbt); }

    @Override
    public int hashCode() { return nbt.hashCode(); }
}
