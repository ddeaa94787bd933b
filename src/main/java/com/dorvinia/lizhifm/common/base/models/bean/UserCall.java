package com.dorvinia.lizhifm.common.base.models.bean;

public class UserCall {
    public Call call;
    public SimpleUser simpleUser;
}
