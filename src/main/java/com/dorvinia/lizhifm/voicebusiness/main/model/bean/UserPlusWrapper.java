/*
 * Pairs a UserPlus with a selected flag, which starts false, so a list can track which users are
 * checked.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;

/**
 * 用户详情的封装数据结构
 */
public class UserPlusWrapper {
    /**
     * 原始用户信息数据结构
     */
    public UserPlus user;
    /**
     * 该用户是否被勾选
     */
    public boolean selected;

    public UserPlusWrapper() {
    }

    public UserPlusWrapper(UserPlus user) {
        this.user = user;
    }
}
