/*
 * Requests live assist data as a lazy Observable. Each subscription cancels the previous
 * LiveAssistDataScene, creates and stores a new one, registers an end listener under 4617 and
 * sends it. The listener acts only on the scene it was made for and always completes. It first
 * emits the response when the call succeeded and the response carries an rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveAssistDataScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveAssistDataModel extends BaseModel implements LiveDataComponent.ILiveAssistDataModel {

    /**
     * The latest scene sent; cancelLastRequest uses it, and each new request replaces it.
     */
    private LiveAssistDataScene request;

    /**
     * Cancels both the scene's own task and its entry in the net core; does nothing before the
     * first request.
     */
    @Override
    public void cancelLastRequest() {
        if (request != null) {
            request.cancelTask();
            NetworkState.getNetCore().cancel(request);
        }
    }


    /**
     * Nothing is sent until subscription, so each subscriber triggers its own request and cancels
     * the one before it.
     */
    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveAssistData> getAssistRemoteLiveData(final long liveId, final String performanceId, final int rFlag) {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveAssistData> observable = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveAssistData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveAssistData> emitter) throws Exception {
                requestAssistData(emitter, liveId, performanceId, rFlag);
            }
        });
        return observable;
    }

    private void requestAssistData(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveAssistData> emitter,
                                   final long liveId,
                                   String performanceId, final int rFlag) {
        cancelLastRequest();

        request = new LiveAssistDataScene(liveId, performanceId, rFlag);
        final LiveAssistDataScene currentRequest = request;
        SceneLifeCycle sceneCallback = new SceneLifeCycle(request, this) {

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);
                // Ends of other 4617 scenes are ignored, so an older scene's end leaves this
                // emitter untouched.
                if (currentRequest == scene) {
                    LiveAssistDataScene assistDataScene = (LiveAssistDataScene) scene;
                    // Counts as success when errType is 0 or 4 and errCode is below 246. For
                    // example, errType 4 with errCode 10 passes, while errType 0 with errCode 246
                    // completes with no item.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZLiveBusinessPtlbuf.ResponseLiveAssistData response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveAssistDataScene) assistDataScene.reqResp.getResponse()).response;
                        if (response != null && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onComplete();
                    }
                }
            }
        };
        NetworkState.getNetCore().addNetSceneEndListener(4617, sceneCallback);
        NetworkState.getNetCore().send(request);
    }
}
