/*
 * Wraps one network scene in an RxJava Observable. Each subscription registers an end listener
 * under the scene's command id and then sends the scene. When that exact scene ends, the listener
 * removes itself and reports the result to the callback. The callback also receives the emitter
 * and is the only code here that can emit.
 */
package com.dorvinia.lizhifm.messagebusiness.common.rx;

import com.dorvinia.lizhifm.common.base.mvp.IMvpLifeCycleManager;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.ISceneCallBack;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SceneObservable {

    public static <T extends NetScene,ProtocolResponse> Observable<ProtocolResponse> toObservable(final IMvpLifeCycleManager lifeCycleManager
            ,final  T scene, final ISceneCallBack<T,ProtocolResponse> callBack){

        // The work runs per subscription, so subscribing twice registers two listeners and sends
        // the same scene twice.
        return Observable.create(new ObservableOnSubscribe<ProtocolResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ProtocolResponse> emitter) throws Exception {

                // The listener is registered before send, so it is already in place when the
                // scene's end is reported.
                NetworkState.getNetCore().addNetSceneEndListener(scene.getCmdId(), new LoggingSceneLifeCycle(scene,lifeCycleManager) {

                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene endedScene) {

                        // Every scene with the same command id triggers this listener; the
                        // identity check ignores all but this scene.
                        if (!(scene == endedScene)) {
                            return;
                        }
                        super.end(errType, errCode, errMsg, endedScene);
                        // Removing the listener after the first matching end stops it from firing
                        // again and lets it be released.
                        NetworkState.getNetCore().removeNetSceneEndListener(scene.getCmdId(), this);
                        if(callBack!=null){
                            // onEnd always runs before exactly one of onSuccess or onFailed; with
                            // a null callBack, nothing is ever emitted.
                            callBack.onEnd(errType,errCode,errMsg,scene,emitter);
                            // errType 4 with errCode 0 counts as success; errType 0 with errCode
                            // 246 goes to onFailed.
                            if ((errType == 0 || errType == 4) && errCode < 246) {
                                callBack.onSuccess(errType,errCode, errMsg, scene,emitter);
                            } else {
                                callBack.onFailed(errType,errCode, errMsg, scene,emitter);
                            }
                        }
                    }
                });
                NetworkState.getNetCore().send(scene);

            }
        });
    }
}
