/*
 * Runnable that holds its target only weakly, so posting it does not keep the target alive. When
 * run, it calls onTarget with the target if still reachable, otherwise onTargetGone.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 以弱引用持有目标的{@link Runnable}，目标被回收后不再回调{@link #onTarget(Object)}
 */
public abstract class WeakRunnable<T> implements Runnable {

    private WeakReference<T> reference;

    public WeakRunnable(T target) {
        reference = new WeakReference<>(target);
    }

    @Override
    public void run() {
        // The target is read once into a local, so it cannot be collected between the null check
        // and the callback.
        T t = reference.get();
        if (t != null) {
            onTarget(t);
        } else {
            onTargetGone();
        }
    }

    protected T getTarget() {
        // May return null once the target has been collected.
        return reference.get();
    }


    protected void onTargetGone() {
        // Default just logs; subclasses may override to react.
        LzLogger.info("WeakRunnable %s onNull", this);

    }

    public abstract void onTarget(@NonNull T target);
}
