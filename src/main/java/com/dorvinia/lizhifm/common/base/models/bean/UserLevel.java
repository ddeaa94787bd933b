package com.dorvinia.lizhifm.common.base.models.bean;

public class UserLevel {
    public float mAspect;
    public String mCover;
}
