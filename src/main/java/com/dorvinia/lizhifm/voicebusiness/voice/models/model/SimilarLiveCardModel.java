/*
 * Fetches the list of live cards similar to a voice as an RxJava Observable. Subscribing creates a
 * network scene through the live module, registers an end listener for the scene's command id, and
 * sends the scene. The listener turns the scene result into onNext and onComplete, or into
 * onError. Only one request is tracked at a time, in pendingScene. A new subscription cancels the
 * previous scene before starting its own.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.components.PodcastVoiceInfoInsertComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class SimilarLiveCardModel extends BaseModel implements PodcastVoiceInfoInsertComponent.IModel {

    /**
     * The scene currently in flight. It is shared by successive requests and replaced on each one.
     */
    private NetScene pendingScene;

    @Override
    public void requestVoiceSimilarLiveCardList(long voiceId, String tagNames, BaseObserver<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList> baseObserver) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList> emitter) throws Exception {
                // Without the live module nothing is sent, and the emitter receives no signal at
                // all.
                if (ServiceLocator.LiveServices.liveCommonModule != null) {
                    cancelScene(pendingScene);
                    pendingScene = ServiceLocator.LiveServices.liveCommonModule.getITVoiceSimilarLiveCardListScene(voiceId, tagNames);

                    // The listener is a SceneLifeCycle built with the scene and this model. Its
                    // own end runs first, before the result is handled.
                    NetworkState.getNetCore().addNetSceneEndListener(pendingScene.getCmdId(), new SceneLifeCycle(pendingScene, SimilarLiveCardModel.this) {
                        @Override
                        public void end(int i, int i1, String s, NetScene netScene) {
                            super.end(i, i1, s, netScene);
                            // Success means error type 0 or 4 with an error code below 246. Any
                            // other combination is reported as a SceneFailError carrying all four
                            // values.
                            if ((i == 0 || i == 4) && i1 < 246) {
                                LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList response = (LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList) netScene.getReqResp().buildResponse().response;
                                // A response without an rcode completes the stream with no item,
                                // so the observer sees completion but receives no data.
                                if (response != null && response.hasRcode()) {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                } else {
                                    emitter.onComplete();
                                }
                            } else {
                                emitter.onError(new SceneFailError(i, i1, s, netScene));
                            }
                            // The listener removes itself after handling one result, so it does
                            // not fire again for later scenes.
                            NetworkState.getNetCore().removeNetSceneEndListener(pendingScene.getCmdId(), this);
                        }
                    });

                    NetworkState.getNetCore().send(pendingScene);
                }
            }
        }), baseObserver);
    }
}
