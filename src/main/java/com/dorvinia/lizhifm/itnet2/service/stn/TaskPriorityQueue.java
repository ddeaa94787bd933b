package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Task queue that keeps its elements in comparator order, so iteration, peek and poll all follow
 * that order. Iterators walk a snapshot, so tasks may be added from another thread while a scan
 * runs; their remove takes the element out of the queue itself.
 */
class TaskPriorityQueue<E> extends AbstractQueue<E> {
    private final List<E> items;
    private final Comparator comparator;

    TaskPriorityQueue(int initialCapacity, Comparator comparator) {
        this.items = new ArrayList<>(initialCapacity);
        this.comparator = comparator;
    }

    @Override
    public synchronized boolean offer(E e) {
        int index = items.size();
        // Equal elements keep their insertion order.
        while (index > 0 && comparator.compare(items.get(index - 1), e) > 0) {
            index--;
        }
        items.add(index, e);
        return true;
    }

    @Override
    public synchronized E poll() {
        return items.isEmpty() ? null : items.remove(0);
    }

    @Override
    public synchronized E peek() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public synchronized Iterator<E> iterator() {
        final Iterator<E> snapshot = new ArrayList<>(items).iterator();
        return new Iterator<E>() {
            E last;

            @Override
            public boolean hasNext() {
                return snapshot.hasNext();
            }

            @Override
            public E next() {
                return last = snapshot.next();
            }

            @Override
            public void remove() {
                TaskPriorityQueue.this.remove(last);
            }
        };
    }
}
