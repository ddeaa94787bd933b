/*
 * Extends LongSparseArray2 so that each mutating method overridden here (delete, remove, removeAt,
 * put and clear) is synchronized on the array instance, so concurrent writers do not interleave.
 * Inherited methods not overridden here take no lock from this class.
 */
package com.dorvinia.lizhifm.common.base.utils;

/**
 * 对修改操作加锁的 LongSparseArray2，用于多线程访问
 */

public class SyncSparseArray<E> extends LongSparseArray2<E> {

    public  SyncSparseArray() {
        super();
    }

    @Override
    public synchronized void delete(long key) {
        super.delete(key);
    }

    @Override
    public synchronized void remove(long key) {
        super.remove(key);
    }

    @Override
    public synchronized void removeAt(int index) {
        super.removeAt(index);
    }

    @Override
    public synchronized  void put(long key, E value) {
        super.put(key, value);
    }
    @Override
    public synchronized void clear() {
        super.clear();
    }
}
