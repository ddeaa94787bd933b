package com.dorvinia.lizhi.sdk.http.rx;

/**
 * The outcome of an HTTP call through RxResponseObserver: its data on success, the server's code
 * and message when it refuses, or the code and message of a transport error.
 */
public interface RxResponseListener<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);

    void onError(int code, String message);
}
