/*
 * Callback base that reaches its target object only through a weak reference, so a pending
 * callback does not keep the target alive; responses reach the subclass together with the target.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.CallSuper;

import java.lang.ref.WeakReference;

/**
 * 带有弱引用的callback基类
 */
public abstract class BaseWeakCallback<R, T> implements BaseCallback<T> {
    private WeakReference<R> mReference;

    public BaseWeakCallback(R reference) {
        mReference = new WeakReference(reference);
    }

    public R getReference(){
        return null != mReference ? mReference.get() : null;
    }

    public void setReference(R reference){
        mReference = new WeakReference(reference);
    }

    @CallSuper
    @Override
    public void onResponse(T result) {
        // Once the target has been collected the result is dropped silently; subclasses overriding
        // this must call super, or the two-argument onResponse never runs.
        R reference = getReference();
        if (null != reference) {
            onResponse(reference, result);
        }
    }

    public abstract void onResponse(R r, T result);
}
