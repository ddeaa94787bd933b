/*
 * Converts the like-moment message into a serializable bean. Each guest entry is turned into a
 * LiveFunGuestLikeMoment through that class's own from method.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 心动时刻：状态（1 选择中，2 公布结果）、开始时间与各嘉宾的选择
 */
public class LiveFunLikeMomentBean implements Serializable {
    public int likeMomentState;
    public long likeMomentStartTime;
    public List<LiveFunGuestLikeMoment> likeMomentResults;

    public static LiveFunLikeMomentBean from(LZModelsPtlbuf.liveFunLikeMoment proto) {
        // A null message yields null.
        if (proto == null) {
            return null;
        }
        LiveFunLikeMomentBean bean = new LiveFunLikeMomentBean();
        bean.likeMomentState = proto.getLikeMomentState();
        bean.likeMomentStartTime = proto.getLikeMomentStartTime();
        // With no guests, likeMomentResults stays null rather than an empty list, so readers must
        // check for null. Otherwise the guests keep the message's order.
        if (proto.getLikeMomentResultsCount() > 0) {
            bean.likeMomentResults = new ArrayList<>();
            for (LZModelsPtlbuf.liveFunGuestLikeMoment guest : proto.getLikeMomentResultsList()) {
                bean.likeMomentResults.add(LiveFunGuestLikeMoment.from(guest));
            }
        }
        return bean;
    }
}
