/*
 * Short form of a live card as carried in search results and inserted card lists, read from
 * protobuf by from.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class SimpleLiveCard {
    public long liveId;
    public String name;
    public String image;
    public int state;
    public long totalListeners;
    public long startTime;
    public String jockeyName;
    public long jockeyId;

    /**
     * Copies only fields the message sets; the rest keep 0 or null. The listener count stays a
     * long here, while LiveCard narrows it to int.
     */
    public static SimpleLiveCard from(LZModelsPtlbuf.simpleLiveCard src) {
        SimpleLiveCard dst = new SimpleLiveCard();
        if (src.hasLiveId()) dst.liveId = src.getLiveId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasImage()) dst.image = src.getImage();
        if (src.hasState()) dst.state = src.getState();
        if (src.hasTotalListeners()) dst.totalListeners = src.getTotalListeners();
        if (src.hasStartTime()) dst.startTime = src.getStartTime();
        if (src.hasJockeyName()) dst.jockeyName = src.getJockeyName();
        if (src.hasJockeyId()) dst.jockeyId = src.getJockeyId();
        return dst;
    }
}
