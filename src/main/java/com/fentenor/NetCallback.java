package com.fentenor;

/** Answers NetClient.enqueue: onSuccess for a 2xx answer, onFailed otherwise. */
public interface NetCallback {
    void onFailed(NetRequest request, NetResponse response);

    void onSuccess(NetRequest request, NetResponse response);
}
