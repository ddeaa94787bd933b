/*
 * Holds one fun-mode host entry for a multi-type list: the user and whether that user has host
 * permission, both set by the constructor.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * 娱乐模式主持人：用户与是否有主持权限
 */
public class FunHost implements Item {
    public boolean hasPermission;
    public LiveUser user;

    public FunHost(boolean hasPermission, LiveUser user) {
        this.hasPermission = hasPermission;
        this.user = user;
    }
}
