package com.dorvinia.lizhifm.common.base.models.image;

public class ModelConstants {
    public Object ImageOptions;
    public String userCover;
    public Object userCoverSmall;
    public Object voiceMainBg;
}
