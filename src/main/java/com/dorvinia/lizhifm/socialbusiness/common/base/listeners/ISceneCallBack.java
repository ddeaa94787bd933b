package com.dorvinia.lizhifm.socialbusiness.common.base.listeners;

import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.ObservableEmitter;

/**
 * How SceneObservables reports a scene's end to its caller: onEnd always, then onSuccess or
 * onFailed, each with the emitter of the stream.
 */
public interface ISceneCallBack<T extends NetScene, ProtocolResponse> {

    void onEnd(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter);

    void onSuccess(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter);

    void onFailed(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter);
}
