package com.dorvinia.lizhifm.common.base.models.bean.social;

/**
 * 用户徽章
 */
public class UserBadge {
    public int badgeType;

    public int getBadgeType() {
        return badgeType;
    }
}
