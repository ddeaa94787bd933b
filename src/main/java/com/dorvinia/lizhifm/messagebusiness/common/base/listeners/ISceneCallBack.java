package com.dorvinia.lizhifm.messagebusiness.common.base.listeners;

import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.ObservableEmitter;

/**
 * What SceneObservable calls when its scene ends: onEnd first, then onSuccess or onFailed.
 */
public interface ISceneCallBack<T extends NetScene, ProtocolResponse> {

    void onEnd(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter);

    void onSuccess(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter);

    void onFailed(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter);
}
