package com.dorvinia.lizhifm.common.base.models.bean.social;

public class ImageBannerModel {
    public String action;
    public float aspect;
    public Object photo;
}
