/*
 * Plain field holder for one ad; it does no parsing of its own.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

public class Advertisement {
    public String mAdRequestData;
    public long mAdId;
    public String mAdTitle;
    public String mAdUrl;
    public String mAdSummary;
    public int mType;
    public int mViewType;
    public String mBadgeText;
}
