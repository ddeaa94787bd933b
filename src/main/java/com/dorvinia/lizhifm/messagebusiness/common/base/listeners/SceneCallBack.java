/*
 * A base for ISceneCallBack in which onEnd and onFailed only log the scene's command id and error
 * values through LogUtils.debug, and onSuccess does nothing. Nothing reaches the emitter unless a
 * subclass overrides a method and emits. Its type parameters put the response first, the reverse
 * of ISceneCallBack's order.
 */
package com.dorvinia.lizhifm.messagebusiness.common.base.listeners;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.ObservableEmitter;

/**
 * Logs each end of a scene, so subclasses override only the results they emit.
 */
public abstract class SceneCallBack<ProtocolResponse, T extends NetScene> implements ISceneCallBack<T, ProtocolResponse> {

    @Override
    public void onEnd(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter) {
        // The scene is read for its command id, so it must not be null.
        LogUtils.debug("SceneCallBack onEnd cmd %d errType %d errCode %d", scene.getCmdId(), errType, errCode);
    }

    @Override
    public void onSuccess(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter) {
    }

    @Override
    public void onFailed(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> emitter) {
        LogUtils.debug("SceneCallBack onFailed cmd %d errType %d errCode %d errMsg %s", scene.getCmdId(), errType, errCode, errMsg);
    }
}
