// Stand-in for Minecraft's DefaultedList: a fixed-size list whose cleared slots hold the default
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    private class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override
    public E get(int index) { return delegate.get(index); }

    @Override
    public E set(int index, E element) { return delegate.set(index, Objects.requireNonNull(element)); }

    @Override
    public int size() { return delegate.size(); }

    @Override
    public void clear() { Collections.fill(delegate, initialElement); }
}
