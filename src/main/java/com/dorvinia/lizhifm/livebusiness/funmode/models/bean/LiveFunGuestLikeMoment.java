/*
 * Converts a guest's like-moment choice from its protocol message into a serializable bean and
 * reports whether the guest is still choosing.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 心动时刻中一位嘉宾的选择：麦位、选中的人与结果
 */
public class LiveFunGuestLikeMoment implements java.io.Serializable {
    public long userId;
    public int seat;
    public long selectedUserId;
    public int selectedSeat;
    /** 1: matched */
    public int selectResult;
    /** 0: still selecting */
    public int userLikeMomentState;

    /**
     * The message must not be null. Each field is copied one to one.
     */
    public static LiveFunGuestLikeMoment from(LZModelsPtlbuf.liveFunGuestLikeMoment proto) {
        LiveFunGuestLikeMoment moment = new LiveFunGuestLikeMoment();
        moment.userId = proto.getUserId();
        moment.seat = proto.getSeat();
        moment.selectedUserId = proto.getSelectedUserId();
        moment.selectedSeat = proto.getSelectedSeat();
        moment.selectResult = proto.getSelectResult();
        moment.userLikeMomentState = proto.getUserLikeMomentState();
        return moment;
    }

    /**
     * True only for state 0. That is also the field's default, so a bean not built by from reads
     * as still selecting.
     */
    public boolean isSelecting() {
        return userLikeMomentState == 0;
    }
}
