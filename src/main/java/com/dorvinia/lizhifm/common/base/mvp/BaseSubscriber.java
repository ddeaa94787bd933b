/*
 * Observer that ties a subscription to an IMvpLifeCycleManager: the constructor joins a non-null
 * manager, onSubscribe keeps the Disposable, and onLifeDestroy disposes it. Error, completion and
 * destruction all end in release, which leaves the manager at most once because it then nulls the
 * field. Values reaching onResult go to the abstract onSuccess.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 绑定到 presenter 或 model 的 Observer：宿主销毁时取消订阅，之后不再回调
 */
public abstract class BaseSubscriber<T> extends BaseObserver<T> implements MvpLifeCycle {

    private IMvpLifeCycleManager manager;
    private Disposable disposable;

    public BaseSubscriber(IMvpLifeCycleManager manager) {
        this.manager = manager;
        if (manager != null) {
            manager.addMvpLifeCycle(this);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onResult(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        super.onError(throwable);
        release();
    }

    @Override
    public void onComplete() {
        release();
    }

    @Override
    public void onLifeDestroy() {
        // Skipped when onSubscribe never ran or the stream is already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        release();
    }

    private void release() {
        if (manager != null) {
            manager.removeMvpLifeCycle(this);
            manager = null;
        }
    }

    public abstract void onSuccess(T t);
}
