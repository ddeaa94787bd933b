/*
 * Base RxJava Observer that hands each emitted item to onResult and logs any error together with
 * the observer's string form. Subscription and completion do nothing, so subclasses only implement
 * onResult.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * rx 链式调用统一处理 Observer
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(@NonNull T t) {
        onResult(t);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        LogUtils.error(throwable, "BaseObserver %s", this);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onResult(T t);
}
