/*
 * Requests the fan medal ranking for one live session and returns it as a single-item Observable.
 * requestFanMedalRank builds a LiveFanMedalRankScene from liveId and passes it, with a callback,
 * to LiveUtils.sendScene. The callback reads the decoded ResponseFanMedalRank from the scene's
 * request. It then either emits that response and completes, or fails the stream with
 * SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveFanMedalRankScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseFanMedalRank;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.FanMedalRankResponse;

/**
 * 粉丝勋章排行Model
 */
public class FanMedalRankModel extends BaseModel implements MyLiveFansMedalComponent.IModel {

    @Override
    public Observable<ResponseFanMedalRank> requestFanMedalRank(long liveId) {
        return LiveUtils.sendScene(this,
                new LiveFanMedalRankScene(liveId),
                new BaseSceneCallback<ResponseFanMedalRank, LiveFanMedalRankScene>() {

                    @Override
                    public void onSuccess(ObservableEmitter<ResponseFanMedalRank> emitter, LiveFanMedalRankScene netScene) {
                        // A missing request, response wrapper or decoded body is reported through
                        // onError, so subscribers get a terminal event on this path too.
                        if (netScene.request == null || netScene.request.getResponse() == null || ((FanMedalRankResponse) netScene.request.getResponse()).response121 == null) {
                            emitter.onError(new SceneFailError("ResponseFanMedalRank response null"));
                            return;
                        }

                        ResponseFanMedalRank response = ((FanMedalRankResponse) netScene.request.getResponse()).response121;
                        // Success needs an rcode that is both present and 0. An absent rcode reads
                        // as protobuf's default 0 but fails hasRcode, which gives the message
                        // "ResponseFanMedalRank rcode= 0". A server rcode of 3 gives
                        // "ResponseFanMedalRank rcode= 3".
                        if (response.hasRcode() && response.getRcode() == 0) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new SceneFailError("ResponseFanMedalRank rcode= " + response.getRcode()));
                        }
                    }
                });
    }
}
