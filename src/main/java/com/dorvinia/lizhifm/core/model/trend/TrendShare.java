package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * A forward of a trend, in the trend's forward list sorted by when it was made.
 */
public class TrendShare implements Item {
    public long createTime;
    public String content;

    public TrendShare(LZModelsPtlbuf.trendShare share) {
        createTime = share.getCreateTime();
        content = share.getContent();
    }
}
