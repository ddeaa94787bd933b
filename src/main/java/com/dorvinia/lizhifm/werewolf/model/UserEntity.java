/*
 * Base class holding a user id, which GameRole and GameRoom inherit.
 */
package com.dorvinia.lizhifm.werewolf.model;

public class UserEntity {
    protected long userId; // 用户id

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
