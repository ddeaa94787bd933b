package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 用户的一个等级：等级值与等级图标
 */
public class UserLevel {
    public int mLevel;
    public float mAspect;
    public String mCover;
}
