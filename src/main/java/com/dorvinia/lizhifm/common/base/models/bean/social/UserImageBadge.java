package com.dorvinia.lizhifm.common.base.models.bean.social;

/**
 * 图片徽章：图片地址、宽高比与文字
 */
public class UserImageBadge extends UserBadge {
    public String badgeUrl;
    public float aspect;
    public String text;

    /** 徽章图片之间的间距（像素） */
    protected int getImagesSpace() {
        return 0;
    }

    /** 按给定尺寸算出的徽章图片高度（像素） */
    protected int getImageHeight(int imageSize) {
        return imageSize;
    }
}
