package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * An entry of the trend timeline: a trend (wrapperType 0), a third-party ad (1) or an operation
 * around a trend (2). key is "trend_&lt;id&gt;" or "ad_&lt;id&gt;", as the wrapper table keys it.
 */
public class TrendWrapper {
    public String key;
    public long userId;
    public Trend trend;
    public ThirdAdWrapper thirdAdWrapper;
    public TrendOperation operation;
    public int flag;
    public long wrapperTimestamp;
    public int wrapperType;

    public static TrendWrapper fromTrend(Trend trend) {
        TrendWrapper wrapper = new TrendWrapper();
        wrapper.trend = trend;
        if (trend != null) {
            wrapper.key = "trend_" + trend.trendId;
            wrapper.flag = trend.displayFlag;
            wrapper.wrapperTimestamp = trend.timestamp;
        }
        return wrapper;
    }

    public static TrendWrapper fromProto(LZModelsPtlbuf.trendWrapper proto) {
        TrendWrapper wrapper = new TrendWrapper();
        if (proto.hasTrend()) {
            wrapper.trend = new Trend(proto.getTrend());
            wrapper.trend.displayFlag = proto.getFlag();
            wrapper.key = "trend_" + wrapper.trend.trendId;
        } else if (proto.hasThirdAdWrapper()) {
            wrapper.thirdAdWrapper = ThirdAdWrapper.from(proto.getThirdAdWrapper());
            wrapper.key = "ad_" + proto.getThirdAdWrapper().getAdId();
        }
        if (proto.hasOperationWrapper()) {
            wrapper.operation = TrendOperation.from(proto.getOperationWrapper());
        }
        wrapper.flag = proto.getFlag();
        wrapper.wrapperTimestamp = proto.getWrapperTimestamp();
        wrapper.wrapperType = proto.getWrapperType();
        return wrapper;
    }

    /** Whether the wrapped trend's author is followed. */
    public boolean isVisible() {
        return trend != null && trend.isAuthorFollowed();
    }

    public void setVisible(boolean visible) {
        if (trend != null) {
            trend.displayFlag = visible ? trend.displayFlag & ~1 : trend.displayFlag | 1;
        }
    }
}
