/*
 * Converts the protobuf liveFriend message into a plain object for a followed user who is live
 * now, holding the live id, a tip text and portrait strings.
 */
package com.dorvinia.lizhifm.common.base.models.bean.trend;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的用户中，在直播
 */
public class LiveFriend {
    public long liveId;
    public String tips;
    public List<String> portraits;

    /**
     * Returns null for null input. Absent fields keep defaults: liveId is 0, tips is null, and
     * portraits stays null rather than becoming an empty list when the message has none.
     */
    public static LiveFriend from(LZModelsPtlbuf.liveFriend liveFriend) {
        if (liveFriend != null) {
            LiveFriend target = new LiveFriend();
            if (liveFriend.hasLiveId()) {
                target.liveId = liveFriend.getLiveId();
            }
            if (liveFriend.hasTips()) {
                target.tips = liveFriend.getTips();
            }
            if (liveFriend.getPortraitsCount() > 0) {
                target.portraits = new ArrayList<>();
                for (String portrait : liveFriend.getPortraitsList()) {
                    target.portraits.add(portrait);
                }
            }
            return target;
        } else {
            return null;
        }
    }
}
