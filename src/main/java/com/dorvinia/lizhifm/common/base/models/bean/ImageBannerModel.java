/*
 * A banner's action string, aspect ratio and photo, all set directly by callers.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class ImageBannerModel {
    public String action;
    public float aspect;
    public Photo photo;
}
