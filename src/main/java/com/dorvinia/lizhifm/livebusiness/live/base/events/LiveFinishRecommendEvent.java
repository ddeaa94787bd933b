package com.dorvinia.lizhifm.livebusiness.live.base.events;

import com.dorvinia.lizhifm.livebusiness.live.models.bean.SimilarLive;

/**
 * A recommended live on the live-finished dialog was clicked.
 */
public class LiveFinishRecommendEvent {
    public SimilarLive recommendLive;

    public LiveFinishRecommendEvent(SimilarLive recommendLive) {
        this.recommendLive = recommendLive;
    }
}
