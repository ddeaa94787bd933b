/*
 * One trade record of live income, with cover, user, content, time, amount, detail and the user's
 * levels.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播收入的一条交易记录
 */
public class LiveTradeRecord {
    public String mCover;
    public SimpleUser mSimpleUser;
    public String mContent;
    public long mTime;
    public int mAmount;
    public String mDetail;
    public List<UserLevel> mUserLevelList = new ArrayList<>();
    public List<UserLevel> mUserNoZeroLevelList;

    /**
     * 读字段前调用：首次时从等级列表里挑出不为 0 的等级
     */
    public void checkParse() {
        // A null list means not yet computed, so the filter runs once; levels added to
        // mUserLevelList afterwards are not picked up. Example: levels 0, 3, null, 5 give 3 and 5.
        if (mUserNoZeroLevelList == null) {
            mUserNoZeroLevelList = new ArrayList<>();
            for (UserLevel level : mUserLevelList) {
                if (level != null && level.mLevel != 0) {
                    mUserNoZeroLevelList.add(level);
                }
            }
        }
    }
}
