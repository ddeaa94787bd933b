package com.dorvinia.lizhifm.permission;

/**
 * Gets the outcome of a permission request: the permissions granted, or those denied.
 */
public interface Action<T> {
    void onAction(T data);
}
