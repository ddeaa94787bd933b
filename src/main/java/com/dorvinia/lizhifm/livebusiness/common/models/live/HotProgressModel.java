/*
 * Fetches the live hot-progress response for a live id and performance id and delivers it to a
 * BaseObserver. Each subscription cancels the scene kept in lastRequest, stores a new
 * LiveHotProgressScene there, registers an end listener under 4619 and sends the scene. The
 * listener reacts only to its own scene. It emits the response when it carries an rcode and
 * completes in every handled case, so this class never calls onError.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveHotProgressScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class HotProgressModel extends BaseModel implements HotLittleRocketComponent.IModel {

    /**
     * Shared by every subscription so that a newer request can cancel the one still in flight.
     */
    private LiveHotProgressScene lastRequest;

    @Override
    public void requestGetLiveHotProgress(final long liveId,
                                          final String performanceId,
                                          BaseObserver<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress> responseCallback) {
        Observable<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress> observable
                = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress> emitter) throws Exception {
                // Runs on each subscription, not when requestGetLiveHotProgress is called, so
                // nothing is sent until the observer subscribes.
                cancelScene(lastRequest);
                lastRequest = new LiveHotProgressScene(liveId, performanceId);
                // Captured so the listener can tell its own scene apart from later ones that
                // replace lastRequest.
                final LiveHotProgressScene currentScene = lastRequest;
                SceneLifeCycle sceneCallback = new SceneLifeCycle(lastRequest, HotProgressModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Ends of other 4619 scenes return before the removal below, leaving this
                        // listener registered until its own scene ends.
                        if (scene != currentScene) {
                            return;
                        }
                        // A response without rcode, or a failed scene, completes with no item.
                        if (matchesScene(errType, errCode, scene)) {
                            LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.GetLiveHotProgressScene) ((LiveHotProgressScene) scene).reqResp.getResponse()).response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        // The listener removes itself after the end of its own scene.
                        NetworkState.getNetCore().removeNetSceneEndListener(4619, this);
                    }
                };

                // Registered before send so the listener is in place when the scene ends.
                NetworkState.getNetCore().addNetSceneEndListener(4619, sceneCallback);
                NetworkState.getNetCore().send(lastRequest);
            }
        });
        subscribe(observable, responseCallback);
    }
}
