/*
 * Requests the fun-mode result at the end of a live and delivers it to a BaseObserver. Unlike the
 * other models here, it works with the network core directly. Each subscription cancels the
 * previous scene, registers an end listener for id 4713 and then sends the new scene. The listener
 * emits the ResponseLiveEndFunModeResult when the call ends with signal type 0 or 4, an error code
 * below 246 and an rcode in the reply, and an error otherwise.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveEndFunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.EndFunModeScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class MyLiveEndFunModeModel extends BaseModel implements MyLiveEndFunModeComponent.IModel {

    /**
     * Holds the scene of the latest request so the next subscription can cancel it; it is replaced
     * on each subscribe.
     */
    private EndFunModeScene scene;

    @Override
    public void requestFunModeIncome(long liveId, BaseObserver<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult> observer) {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult> flowable = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult> emitter) throws Exception {
                cancelScene(scene);
                scene = new EndFunModeScene(liveId);
                // The listener is registered before send, so it is already in place when the scene
                // ends.
                NetworkState.getNetCore().addNetSceneEndListener(4713, new SceneLifeCycle(scene, MyLiveEndFunModeModel.this){
                    @Override
                    public void end(int signalType, int errorCode, String errorMsg, NetScene scene) {
                        super.end(signalType, errorCode, errorMsg, scene);
                        // The scene parameter here is the one the network core passes in, not the
                        // field, and the reply is read only on this success path.
                        if (((signalType == 0 || signalType == 4) && errorCode < 246)) {
                            EndFunModeScene fridgeScene = (EndFunModeScene) scene;
                            LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.EndFunModeResponse) fridgeScene.request.getResponse()).response81;
                            // A response without rcode emits an error.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // The listener removes itself after either outcome, so each registration
                        // handles a single end event.
                        NetworkState.getNetCore().removeNetSceneEndListener(4713, this);
                    }
                });
                NetworkState.getNetCore().send(scene);
            }
        });
        // subscribe from BaseModel attaches the observer; because Observable.create is lazy, the
        // scene is created and sent only when this subscription happens.
        subscribe(flowable, observer);
    }
}
