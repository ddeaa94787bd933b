package com.dorvinia.lizhifm.livebusiness.live.base.events;

import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;

/**
 * A recommended live on the live-finished dialog was clicked.
 */
public class LiveFinishRecommendEvent {
    public RecommendLive recommendLive;

    public LiveFinishRecommendEvent(RecommendLive recommendLive) {
        this.recommendLive = recommendLive;
    }
}
