package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

/**
 * The header of a trend's detail page: the trend id, its author and whether this user follows the
 * author (followStatus 0 once followed).
 */
public class TrendInfo {
    public long id;
    public SimpleUser user;
    public int followStatus;

    public boolean isFollowed() {
        return followStatus == 0;
    }
}
