/*
 * Plain list item that pairs a guest's like-moment choice with the guest and the chosen user. All
 * three fields start as null.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import me.drakeet.multitype.Item;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

/**
 * 主播端心动时刻列表项：嘉宾、其选择与被选中的用户
 */
public class FunLikeMomentItem implements Item {
    public LiveFunGuestLikeMoment likeMoment;
    public LiveUser user;
    public LiveUser selectedUser;
}
