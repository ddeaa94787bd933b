/*
 * Event carrying a trend id together with a TrendComment; the field named trend holds that
 * comment.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.events;

import com.dorvinia.lizhifm.core.model.trend.TrendComment;

public class TrendItemEvent {
    public long trendId;
    public TrendComment trend;

    public TrendItemEvent(long trendId, TrendComment trend) {
        this.trendId = trendId;
        this.trend = trend;
    }
}
