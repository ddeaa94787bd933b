package com.dorvinia.lizhifm.common.base.models.bean;

public class UserCall {
    public Object call;
    public Object simpleUser;
}
