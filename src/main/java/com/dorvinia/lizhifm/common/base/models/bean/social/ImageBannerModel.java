package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
public class ImageBannerModel {
    public String action;
    public float aspect;
    public Photo photo;
}
