/*
 * Requests a live room's gift activity over the shared net core and turns the single scene result
 * into an RxJava stream, which the base model's subscribe connects to the caller's observer. Each
 * subscription cancels the scene held in the scene field, builds a new one for the live id,
 * registers an end listener under that scene's command id, and then sends it. The listener emits
 * the response and completes when the scene ends with errType 0 or 4, errCode below 246, and a
 * response that carries an rcode. If the response lacks an rcode, the stream completes with no
 * item; in every other case it errors, and the listener then unregisters itself.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftActivityComponent;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftActivityResponse;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiftActivityScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

/**
 * Fetches a live room's gift activity through a GiftActivityScene and delivers the result to
 * the caller's observer through the base model's subscribe.
 */
public class LiveGiftActivityModel extends BaseModel implements LiveGiftActivityComponent.IModel {
    /**
     * Holds the latest scene so the next request can cancel it; the listener's removal call also
     * reads this field, so it uses whichever scene is current when end runs.
     */
    private GiftActivityScene scene;
    @Override
    public void requestLiveGiftActivity(final long liveId, Observer<LZLiveBusinessPtlbuf.ResponseLiveGiftActivity>
                                        iSceneObserver) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveGiftActivity>(){
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf
                    .ResponseLiveGiftActivity> emitter) throws Exception {
                // The earlier scene is cancelled before the field is overwritten, because
                // afterwards this model keeps no other reference to it.
                LiveGiftActivityModel.this.cancelScene(LiveGiftActivityModel.this.scene);
                LiveGiftActivityModel.this.scene = new GiftActivityScene(liveId);
                // The listener is registered before send so that it is already in place when the
                // scene's end callback fires.
                NetworkState.getNetCore().addNetSceneEndListener(LiveGiftActivityModel.this.scene.getCmdId(),
                        new SceneLifeCycle(LiveGiftActivityModel.this.scene, LiveGiftActivityModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errCode,errCode,errMsg,scene);
                        // Only GiftActivityScene ends are handled; for any other scene this method
                        // does nothing past the super call and the listener stays registered.
                        if (scene instanceof GiftActivityScene) {
                            if (errType == 0 || errType == 4) {
                                // For example, errType 4 with errCode 10 reads the response, while
                                // errType 4 with errCode 300 becomes a SceneFailError.
                                if (errCode < 246) {
                                    GiftActivityResponse activityResponse =
                                            (GiftActivityResponse)((GiftActivityScene)scene)
                                        .getReqResp().buildResponse();
                                    LZLiveBusinessPtlbuf.ResponseLiveGiftActivity liveGiftActivity = activityResponse.response;
                                    // A null response, or one without an rcode, completes the
                                    // stream with no onNext, so the observer sees completion
                                    // without a value.
                                    if(liveGiftActivity != null && liveGiftActivity.hasRcode()) {
                                        emitter.onNext(liveGiftActivity);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onComplete();
                                    }
                                } else {
                                    emitter.onError(new SceneFailError(errType,errCode,errMsg,scene));
                                }
                            } else {
                                emitter.onError(new SceneFailError(errType,errCode,errMsg,scene));
                            }
                            // The listener removes itself after any handled outcome, keyed by the
                            // command id of the scene currently in the field.
                            NetworkState.getNetCore().removeNetSceneEndListener(LiveGiftActivityModel.this.scene.getCmdId(),this);
                        }
                    }
                });
                NetworkState.getNetCore().send(LiveGiftActivityModel.this.scene);
            }
        }),iSceneObserver);
    }
}
