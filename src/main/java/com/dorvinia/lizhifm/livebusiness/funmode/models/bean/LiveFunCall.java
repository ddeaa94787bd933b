/*
 * Plain list item for one entry in the call queue: the user id and user, the queue position, and
 * the waiting and manage flags.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * 排麦列表中的一项：用户、位置、是否等待中与能否管理
 */
public class LiveFunCall implements Item {
    public long userId;
    public LiveUser user;
    public int position;
    public boolean isWaiting;
    public boolean canManage;
}
