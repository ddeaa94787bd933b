/*
 * Holds one most-chosen result, a user and their like count, both set through setters. A new
 * instance has a null user and a count of 0.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

/**
 * 心动时刻“最受欢迎”：被选中的用户与被选次数
 */
public class LikeMomentResultItem {
    private LiveUser user;
    private int likeCount;

    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
