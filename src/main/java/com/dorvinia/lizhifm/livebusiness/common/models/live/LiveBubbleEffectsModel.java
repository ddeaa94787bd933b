/*
 * Fetches comment bubble effects through LiveUtils.sendScene. It sends the last known performance
 * id and stores the one returned by a successful response for the next request.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.task.BubbleEffectsTask;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.response.BubbleEffectsResponse;

public class LiveBubbleEffectsModel extends BaseModel implements LiveBubbleEffectsComponent.IModel {

    /**
     * Static, so the value is shared by every instance of this model and kept for the life of the
     * class.
     */
    private static String performanceId = "";

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects> fetchLiveCommentBubbleEffect() {
        // The task is built when this method is called, so it carries the performance id stored at
        // that moment, not at subscription.
        return LiveUtils.sendScene(this, new BubbleEffectsTask(performanceId), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                handleResponse(emitter, (BubbleEffectsTask) scene);
            }

            public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects> emitter, BubbleEffectsTask scene) {
                LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects response = ((BubbleEffectsResponse) scene.reqResp.getResponse()).responseBubbleEffects;
                // The performance id is appended directly after the rcode, with no separator.
                LogUtils.error("ITLiveCommentBubbleEffectsScene rCode " + (response != null ? String.valueOf(response.getRcode()) : "null") + performanceId);
                if (response != null) {
                    // Only an rcode of 0 with a performance id updates the stored value; any other
                    // non-null response is still emitted unchanged.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        if (response.hasPerformanceId()) {
                            performanceId = response.getPerformanceId();
                        }
                    }
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
    }
}
