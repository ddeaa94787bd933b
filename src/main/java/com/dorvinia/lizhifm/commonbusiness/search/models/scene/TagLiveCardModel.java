/*
 * Fetches tag live-card data and delivers it to a supplied BaseObserver. Cancelling the previous
 * request and creating a new SearchPairRequest both happen inside subscribe, so each subscription
 * replaces the one before. The end listener is registered under the operation code from the voice
 * module, the request is sent after registration, and the listener is removed after either
 * outcome. It emits the typed response when one with an rcode is present, and an error otherwise.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.components.TagLiveCardComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.SearchPairRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class TagLiveCardModel extends BaseModel implements TagLiveCardComponent.IModel {

    /**
     * Written only inside subscribe, so it refers to the request from the latest subscription.
     */
    private SearchPairRequest request;

    @Override
    public void requestTagLiveCard(String lastScene, String searchId, BaseObserver<LZPodcastBusinessPtlbuf.ResponseTagLiveData> observer) {
        Observable<LZPodcastBusinessPtlbuf.ResponseTagLiveData> observable =
                Observable.create(new ObservableOnSubscribe<LZPodcastBusinessPtlbuf.ResponseTagLiveData>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<LZPodcastBusinessPtlbuf.ResponseTagLiveData> emitter) throws Exception {
                        cancelScene(request);
                        request = new SearchPairRequest(lastScene, searchId);
                        // The listener key comes from the voice module rather than from the
                        // request, and is read again when the listener is removed.
                        int tag = ServiceLocator.VoiceServices.voiceModule.getITTagLiveDataSceneOP();
                        NetworkState.getNetCore().addNetSceneEndListener(tag, new SceneLifeCycle(request, TagLiveCardModel.this) {

                            @Override
                            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                                super.end(errType, errCode, errMsg, scene);
                                // Parsed as (errType is neither 0 nor 4) or (errCode is at least
                                // 246). Example: errType 4 with errCode 0 proceeds, while errType
                                // 0 with errCode 246 fails.
                                if (errType != 0 && errType != 4 || errCode >= 246) {
                                    emitter.onError(new Throwable());
                                } else {
                                    // Any scene that ends under this operation code is cast to
                                    // SearchPairRequest and read, without checking that it is this
                                    // request.
                                    LZPodcastBusinessPtlbuf.ResponseTagLiveData response = ((SearchPairRequest) scene).request.typedResponse().tagLiveDataResponse;
                                    // Only the presence of rcode is required and its value is not
                                    // compared, so a nonzero rcode still reaches onNext.
                                    if (response != null && response.hasRcode()) {
                                        emitter.onNext(response);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new Throwable());
                                    }

                                }
                                int tag = ServiceLocator.VoiceServices.voiceModule.getITTagLiveDataSceneOP();
                                // Removal runs after both the error and success paths, so the
                                // listener handles only the first end it sees.
                                NetworkState.getNetCore().removeNetSceneEndListener(tag, this);
                            }
                        });
                        NetworkState.getNetCore().send(request);
                    }
                });
        // Hands the observable and observer to the inherited subscribe. The request is created and
        // sent only when the subscription happens.
        subscribe(observable, observer);

    }
}
