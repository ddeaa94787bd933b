package com.dorvinia.lizhifm.common.base.models;

public class ModelConstants {
    public Object ImageOptions;
    public String userCover;
    public Object userCoverSmall;
    public Object voiceMainBg;
}
