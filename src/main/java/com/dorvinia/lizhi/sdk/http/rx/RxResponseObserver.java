/*
 * Adapts an RxResponseListener to a stream of RxResponseBean. Each bean goes to onSuccess with its
 * data when isSuccess holds, otherwise to onFailed with the server's code and message. A stream
 * error is first turned into a BaseException, so onError gets one of its numeric codes and a
 * non-null message.
 */
package com.dorvinia.lizhi.sdk.http.rx;

import android.support.annotation.NonNull;

import com.dorvinia.lizhi.sdk.http.exception.BaseException;

public class RxResponseObserver<T>  extends io.reactivex.observers.DisposableObserver<RxResponseBean<T>> {


    private RxResponseListener<T> listener;

    public RxResponseObserver(@NonNull RxResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(RxResponseBean<T> tRxResponseBean) {
        handleResponse(tRxResponseBean);
    }

    public void handleResponse(RxResponseBean<T> rxResponse) {
        if (rxResponse.isSuccess()) {
            listener.onSuccess(rxResponse.getData());
        } else {
            listener.onFailed(rxResponse.getCode(), rxResponse.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseException exc = BaseException.handleException(e);
        listener.onError(exc.getCode(), exc.getMessage());
    }

    /**
     * Completion needs no callback; each bean was already delivered in onNext.
     */
    @Override
    public void onComplete() {

    }
}
