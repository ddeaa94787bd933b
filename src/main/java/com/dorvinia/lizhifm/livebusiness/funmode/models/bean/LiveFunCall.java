package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

/**
 * 排麦列表中的一项：用户、位置、是否等待中与能否管理
 */
public class LiveFunCall {
    public long userId;
    public LiveUser user;
    public int position;
    public boolean isWaiting;
    public boolean canManage;
}
