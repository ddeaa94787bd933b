/*
 * Polls the server for gift updates by sending a GiftPollingRequest built from a target id, a live
 * id and the last gift modify time, and passes the result to the caller's BaseObserver through the
 * base model's subscribe. Each subscription cancels the previous polling scene, builds a new one,
 * and keeps both the scene and its end listener in fields so that onDestroy can unregister the
 * listener. The listener handles only GiftPollingRequest ends and applies an errType 0 or 4,
 * errCode below 246 test. It emits a response that has an rcode and unregisters itself after
 * handling.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftPollingComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiftPollingRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftPolling;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveGiftPollingModel extends BaseModel implements LiveGiftPollingComponent.IModel {
    /**
     * The current polling scene; each new request replaces it after the old one has been
     * cancelled.
     */
    private GiftPollingRequest pollingScene;
    /**
     * Kept so that onDestroy can remove the listener if the model is destroyed before the scene
     * ends.
     */
    private SceneLifeCycle pollingCallback;
    @Override
    public void requestLiveGiftPolling(final long targetId, final String liveId, final long giftModifyTime,
                                       final BaseObserver<ResponseLiveGiftPolling> iSceneObserver) {
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseLiveGiftPolling>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter <ResponseLiveGiftPolling> emitter)
                    throws Exception {
            // The old scene is cancelled before the field is reassigned, because afterwards
            // nothing else here refers to it.
            LiveGiftPollingModel.this.cancelScene(LiveGiftPollingModel.this.pollingScene);
            LiveGiftPollingModel.this.pollingScene = new GiftPollingRequest(targetId, liveId,
                    giftModifyTime);
            // The listener is stored before it is registered, so onDestroy removes the same
            // instance that the net core holds.
            LiveGiftPollingModel.this.pollingCallback = new SceneLifeCycle(LiveGiftPollingModel.this.pollingScene,
                        LiveGiftPollingModel.this) {
                        @Override
                        public void end(int errType, int errCode, String errMsg, NetScene scene) {
                            super.end(errType, errCode, errMsg, scene);
                            if (scene instanceof GiftPollingRequest) {
                                if (errType == 0 || errType == 4) {
                                    // For example, errType 0 with errCode 5 reads the polling
                                    // response, while errType 0 with errCode 250 errors with a
                                    // SceneFailError.
                                    if (errCode < 246) {
                                        GiftPollingRequest liveScene = (GiftPollingRequest) scene;
                                        ResponseLiveGiftPolling liveGiftProducts = ((com.dorvinia.lizhifm.livebusiness.gift.response.GiftPollingResponse) liveScene
                                            .protocol.getResponse()).response;
                                        // A null response, or one without an rcode, completes the
                                        // stream with no item.
                                        if(liveGiftProducts != null && liveGiftProducts.hasRcode()) {
                                            emitter.onNext(liveGiftProducts);
                                            emitter.onComplete();
                                        } else {
                                            emitter.onComplete();
                                        }
                                    } else {
                                        emitter.onError(new SceneFailError(errType, errCode, errMsg, scene));
                                    }
                                } else  {
                                    emitter.onError(new SceneFailError(errType, errCode, errMsg, scene));
                                }
                                // The listener removes itself after handling; onDestroy covers the
                                // case where destruction happens before end runs.
                                NetworkState.getNetCore().removeNetSceneEndListener(
                                        LiveGiftPollingModel.this.pollingScene.getCmdId(), this);
                            }
                        }
                    };
                    NetworkState.getNetCore().addNetSceneEndListener(LiveGiftPollingModel.this.pollingScene.getCmdId(),
                            LiveGiftPollingModel.this.pollingCallback);
                    NetworkState.getNetCore().send(LiveGiftPollingModel.this.pollingScene);
               }
        }), iSceneObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null only before the first request; in that case no listener was ever
        // registered, so there is nothing to remove.
        if (pollingScene != null) {
            NetworkState.getNetCore().removeNetSceneEndListener(pollingScene.getCmdId(), pollingCallback);
        }
        // Clearing the reference lets the anonymous listener be released, along with the model and
        // emitter it captures.
        pollingCallback = null;
    }
}
