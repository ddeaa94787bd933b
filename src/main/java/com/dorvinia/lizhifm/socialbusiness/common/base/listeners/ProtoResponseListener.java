package com.dorvinia.lizhifm.socialbusiness.common.base.listeners;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a scene's response: each emitted response goes to onSuccess; errors are logged and
 * completion does nothing unless a subclass overrides them.
 */
public abstract class ProtoResponseListener<T> implements Observer<T> {

    public abstract void onSuccess(T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.error(e);
    }

    @Override
    public void onComplete() {
    }
}
