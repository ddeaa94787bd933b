package com.dorvinia.lizhifm.socialbusiness.common.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;

import me.drakeet.multitype.Item;

/**
 * Wraps one UserDoingThing for the list adapter. The reference is stored as passed.
 */
public class UserDoingThingItem implements Item {

    public UserDoingThing doingThing;

    public UserDoingThingItem(UserDoingThing userDoingThing) {
        this.doingThing = userDoingThing;
    }
}
