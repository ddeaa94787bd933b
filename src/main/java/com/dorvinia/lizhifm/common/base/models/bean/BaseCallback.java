/*
 * A generic callback with one method that gets a result of type T.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 异步结果回调
 */
public interface BaseCallback<T> {
    void onResponse(T t);
}
