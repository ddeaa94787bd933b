/*
 * A generic predicate that says whether a single item of type T is valid.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * 判断一项是否可用
 */
public interface Filter<T> {
    boolean isValid(T t);
}
