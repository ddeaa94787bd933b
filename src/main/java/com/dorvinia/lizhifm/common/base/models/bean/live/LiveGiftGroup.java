package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import java.util.List;

public class LiveGiftGroup {
    public List<LiveGiftProduct> gifts;
    public long groupId;
    public String title;
    public boolean red;
    public String productPerformanceId;
    public int position;
    public String guideIcon;
    public String guideAction;
    public int mGroupSource;
    public List<LiveParcelProduct> parcels;
    public long getGroupId() { return groupId; }
    public String getTitle() { return title; }
    public boolean isRed() { return red; }
    public String getGuideIcon() { return guideIcon; }
    public String getGuideAction() { return guideAction; }
    public int getGroupSource() { return mGroupSource; }
}
