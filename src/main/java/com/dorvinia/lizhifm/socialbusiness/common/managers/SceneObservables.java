/*
 * Wraps one network scene in an RxJava Observable whose results reach the caller only through the
 * callback, which is handed the emitter. On subscribe, an end listener is registered on the shared
 * net core for the scene's command id, and the scene is then sent. When that same scene ends, the
 * listener logs through its parent class, unregisters itself, and calls onEnd followed by either
 * onSuccess or onFailed.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import com.dorvinia.lizhifm.common.base.mvp.IMvpLifeCycleManager;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.ISceneCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SceneObservables {


    /**
     * The Observable is cold: every subscription registers a fresh listener and sends the same
     * scene again. A null callBack is allowed; the scene is still sent, but nothing is ever
     * emitted.
     */
    public static <T extends NetScene, ProtocolResponse> Observable toObservable(IMvpLifeCycleManager lifeCycleManager, T scene, ISceneCallBack<T, ProtocolResponse> callBack) {
        return Observable.create(new ObservableOnSubscribe<ProtocolResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ProtocolResponse> emitter) throws Exception {

                NetworkState.getNetCore().addNetSceneEndListener(scene.getCmdId(), new LoggingSceneLifeCycle(scene, lifeCycleManager) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                        // Other scenes that share the command id also reach this listener. The
                        // identity check ignores them and keeps the listener registered until this
                        // scene ends.
                        if (scene == netScene) {
                            super.end(errType, errCode, errMsg, netScene);
                            NetworkState.getNetCore().removeNetSceneEndListener(scene.getCmdId(), this);
                            if (callBack != null) {
                                callBack.onEnd(errType, errCode, errMsg, scene, emitter);
                            }
                            // Success needs an errType of 0 or 4 and also an errCode below 246.
                            // For example, errType 4 with errCode 10 goes to onSuccess, while
                            // errType 0 with errCode 246, or errType 3 with any code, goes to
                            // onFailed.
                            if (errType == 0 || errType == 4) {
                                if (errCode < 246) {
                                    if (callBack != null) {
                                        callBack.onSuccess(errType, errCode, errMsg, scene, emitter);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFailed(errType, errCode, errMsg, scene, emitter);
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailed(errType, errCode, errMsg, scene, emitter);
                                }
                            }
                        }
                    }
                });
                NetworkState.getNetCore().send(scene);
            }

        });
    }


}
