/*
 * Builds one like-moment result row from a guest's choice and carries match data that the client
 * fills in. from copies the guest, the chosen user, the result code and the seat. matched,
 * matchedSeat and both LiveUser objects stay false, 0 and null until their setters run.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * 心动时刻结果的一行：嘉宾、其选择的用户，以及是否互相选中
 */
public class LikeMomentItem implements Item {
    private long userId;
    private long selectedUserId;
    /** 2: the guest chose someone */
    private int selectType;
    private int seat;
    private boolean matched;
    private int matchedSeat;
    private LiveUser user;
    private LiveUser selectedUser;

    /**
     * The moment must not be null, since its fields are read without a check. selectType takes the
     * moment's selectResult code unchanged.
     */
    public static LikeMomentItem from(LiveFunGuestLikeMoment moment) {
        LikeMomentItem item = new LikeMomentItem();
        item.userId = moment.userId;
        item.selectedUserId = moment.selectedUserId;
        item.selectType = moment.selectResult;
        item.seat = moment.seat;
        return item;
    }

    public long getUserId() {
        return userId;
    }

    public long getSelectedUserId() {
        return selectedUserId;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getSeat() {
        return seat;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public int getMatchedSeat() {
        return matchedSeat;
    }

    /**
     * matchedSeat stays 0 until it is set, so a value of 0 cannot tell an unset match from a match
     * on seat 0.
     */
    public void setMatchedSeat(int matchedSeat) {
        this.matchedSeat = matchedSeat;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public LiveUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(LiveUser selectedUser) {
        this.selectedUser = selectedUser;
    }
}
