// Stand-in for Minecraft's NbtList: a list whose elements all share one NBT type
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public byte method_10711() { return 9; }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        elements.forEach(element -> copy.add(element.method_10707()));
        return copy;
    }

    byte heldType() { return elements.isEmpty() ? 0 : elements.getFirst().method_10711(); }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    @Override
    public class_2520 get(int index) { return elements.get(index); }

    @Override
    public int size() { return elements.size(); }

    @Override
    public void add(int index, class_2520 element) {
        if (!elements.isEmpty() && element.method_10711() != heldType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + heldType());
        }
        elements.add(index, element);
    }

    /**
     * Replacing the only element may switch the list to a new type here; the game rejects a
     * differing type whenever the list is non-empty.
     */
    @Override
    public class_2520 set(int index, class_2520 element) {
        class_2520 previous = elements.remove(index);
        add(index, element);
        return previous;
    }

    @Override
    public class_2520 remove(int index) { return elements.remove(index); }
}
