/*
 * Gives ISceneCallBack implementations empty onEnd, onSuccess and onFailed bodies, so a subclass
 * overrides only the callbacks it needs. onEnd receives errType before errCode, while onSuccess
 * and onFailed receive errCode first.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.listeners;

import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.ObservableEmitter;

public abstract class BaseSceneCallBack<ProtocolResponse, T extends NetScene> implements ISceneCallBack<T, ProtocolResponse> {

    @Override
    public void onEnd(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter) {

    }

    @Override
    public void onSuccess(int errCode, int errType, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter) {

    }

    @Override
    public void onFailed(int errCode, int errType, String errMsg, T scene, ObservableEmitter<ProtocolResponse> observableEmitter) {

    }
}
