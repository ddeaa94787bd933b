package com.dorvinia.lizhifm.livebusiness.common;

import io.reactivex.ObservableEmitter;

/**
 * Steps of a network scene run as an Observable: begin, success check, end and failure.
 */
public interface SceneCallback<T, ResponseData> {
    boolean isSceneSuccess(int errType, int errCode, String errMsg, T scene);

    void onBegin(ObservableEmitter<ResponseData> emitter, T scene);

    void onSuccess(ObservableEmitter<ResponseData> emitter, T scene);

    void onEnd(ObservableEmitter<ResponseData> emitter, int errType, int errCode, String errMsg, T scene);

    void onFail(ObservableEmitter<ResponseData> emitter, int errType, int errCode, String errMsg, T scene);
}
