package com.dorvinia.lizhifm.common.base.models.bean.social;

public class SocialPlatform {
    public long platId;
    public String url;
    public long userId;
    public String nickName;
}
