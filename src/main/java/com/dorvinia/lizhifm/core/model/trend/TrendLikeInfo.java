package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Who liked a trend or comment, and how many did.
 */
public class TrendLikeInfo {
    public int likeCount;
    public List<SimpleUser> likeUsers = new ArrayList<>();
}
