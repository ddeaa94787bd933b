package com.dorvinia.lizhifm.common.base.models.bean.social;

/**
 * 图片徽章：图片地址、宽高比与文字
 */
public class UserImageBadge extends UserBadge {
    public String badgeUrl;
    public float aspect;
    public String text;
}
