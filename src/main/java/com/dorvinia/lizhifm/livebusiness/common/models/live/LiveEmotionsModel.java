/*
 * Fetches the live emotion list through LiveUtils.sendScene. It passes the performance id saved
 * from the last successful response and saves the new one. reset puts the stored id back to the
 * empty string.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveEmotionsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.EmotionsScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LiveEmotionsModel extends BaseModel implements LiveEmotionsComponent.IModel {

    private final String logTag = "LiveEmotionsModel";
    /**
     * Per instance, unlike the static field in the bubble-effects model; read when getLiveEmotions
     * is called and written from responses.
     */
    private String performanceId = "";

    public LiveEmotionsModel() {
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveEmotions> getLiveEmotions() {
        // The scene is constructed at call time, so a response arriving later only affects the
        // next call.
        return LiveUtils.sendScene(this, new EmotionsScene(performanceId), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                handleResponse(emitter, (EmotionsScene) scene);
            }

            public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveEmotions> emitter, EmotionsScene scene) {
                LZLiveBusinessPtlbuf.ResponseLiveEmotions response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveEmotionsScene) scene.reqResp.getResponse()).response;
                // A null response is logged as the text null because the ternary yields a boxed
                // null.
                LogUtils.error("ITLiveEmotionsScene rCode " + (response != null ? response.getRcode() : null) + performanceId);
                if (response != null) {
                    // Only rcode 0 with a performance id updates the stored id; other non-null
                    // responses are still emitted.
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

    @Override
    public void reset() {
        performanceId = "";
    }
}
