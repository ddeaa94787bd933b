package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.model.ProgramCard;

import java.util.List;

/**
 * A trend card as older versions stored it, with its programme kept as JSON.
 */
public class LegacyTrendCard {
    public long trendId;
    public int trendType;
    public SimpleUser author;
    public ProgramCard program;
    public String content;
    public List<DetailImage> images;
    public List<Long> uploadIds;
    public int likeCount;
    public int commentCount;
    public int flag;
    public int state;
    public long timestamp;
}
