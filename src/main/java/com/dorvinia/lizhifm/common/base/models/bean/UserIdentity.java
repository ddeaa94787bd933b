/*
 * Plain copy of a user identity from its protobuf message.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UserIdentity {
    /**
     * 用户身份权重
     */
    public float weight;


    /**
     * 用户身份
     */
    public String identity;

    /**
     * 用户身份图标
     */
    public String icon;


    /**
     * 用户身份标题
     */
    public String title;

    /**
     * All four fields are read without has-checks, so absent ones come back as the message's
     * defaults.
     */
    public static UserIdentity copyFrom(LZModelsPtlbuf.userIdentity copy){
        UserIdentity target = new UserIdentity();
        target.weight = copy.getWeight();
        target.identity = copy.getIdentity();
        target.icon = copy.getIcon();
        target.title = copy.getTitle();

        return target;
    }
}
