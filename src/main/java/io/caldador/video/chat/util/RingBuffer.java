package io.caldador.video.chat.util;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Keeps the last few items added: once full, each new item pushes out the oldest. Iterates from
 * the oldest to the newest.
 */
public class RingBuffer<T> extends AbstractCollection<T> {
    private final int capacity;
    private final ArrayDeque<T> items;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayDeque<>(capacity);
    }

    @Override
    public synchronized boolean add(T item) {
        if (items.size() == capacity) {
            items.pollFirst();
        }
        items.addLast(item);
        return true;
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public synchronized boolean removeAll(Collection<?> c) {
        return items.removeAll(c);
    }

    @Override
    public synchronized boolean retainAll(Collection<?> c) {
        return items.retainAll(c);
    }

    @Override
    public synchronized boolean removeIf(Predicate<? super T> filter) {
        return items.removeIf(filter);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayDeque<>(items).iterator();
    }

    @Override
    public synchronized String toString() {
        return items.toString();
    }
}
