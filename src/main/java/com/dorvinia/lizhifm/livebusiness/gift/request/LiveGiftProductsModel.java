/*
 * Requests a gift group for a performance and a target through a GiftCountRequest and wraps the
 * result in an Observable that is handed to the caller's BaseObserver. A new request cancels any
 * earlier scene stored in groupScene, registers an end listener under the fixed command id 4690,
 * and sends the scene. Every failure, including a response without an rcode, reaches the observer
 * as a bare Throwable. Each emission first checks that the emitter is still live.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiftCountRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveGiftProductsModel extends BaseModel implements LiveGiftProductsComponent.IModel {
    /**
     * The latest group scene; it is null until the first request, which is why that request
     * cancels nothing.
     */
    private GiftCountRequest groupScene;

    @Override
    public void requestLiveGiftGroup(final String performanceId, final int targetId,
                                     final BaseObserver<ResponseLiveGiftGroup> iSceneObserver) {
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseLiveGiftGroup>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter <ResponseLiveGiftGroup> emitter)
                    throws Exception {
                if(LiveGiftProductsModel.this.groupScene != null) {
                    LiveGiftProductsModel.this.cancelScene(LiveGiftProductsModel.this.groupScene);
                }
                LiveGiftProductsModel.this.groupScene = new GiftCountRequest(performanceId, targetId);
                // The listener is keyed by the literal 4690 and not by the scene's own command id.
                // end casts the scene it receives straight to GiftCountRequest.
                NetworkState.getNetCore().addNetSceneEndListener(4690, new SceneLifeCycle(LiveGiftProductsModel.this
                    .groupScene, LiveGiftProductsModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (errType == 0 || errType == 4) {
                            // For example, errType 4 with errCode 0 reads the group response,
                            // while errType 4 with errCode 246 sends a Throwable.
                            if (errCode < 246) {
                                GiftCountRequest liveScene = (GiftCountRequest) scene;
                                ResponseLiveGiftGroup liveProductGroup = ((com.dorvinia.lizhifm.livebusiness.gift.response.GiftGroupResponse) liveScene
                                        .protocol.getResponse()).response;
                                // A missing response or rcode is reported as an error here, not as
                                // an empty completion.
                                if(liveProductGroup != null && liveProductGroup.hasRcode()) {
                                    // The disposed check skips emitting to an observer that has
                                    // already unsubscribed before the scene ended.
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(liveProductGroup);
                                        emitter.onComplete();
                                    }
                                } else {
                                    if (!emitter.isDisposed())
                                        emitter.onError(new Throwable());

                                }
                            } else {
                                if (!emitter.isDisposed())
                                    emitter.onError(new Throwable());

                            }
                        } else {
                            if (!emitter.isDisposed())
                                emitter.onError(new Throwable());

                        }
                        // The listener is removed after every outcome, whether or not anything was
                        // emitted.
                        NetworkState.getNetCore().removeNetSceneEndListener(4690, this);
                    }
                });
                NetworkState.getNetCore().send(LiveGiftProductsModel.this.groupScene);
            }
        }), iSceneObserver);
    }
}
