/*
 * List item wrapping one UserPlusWrapper, so a user and its selection flag can appear in a
 * multitype list.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import me.drakeet.multitype.Item;

public class UserPlusItem implements Item {
    public UserPlusWrapper userItem;

    public UserPlusItem(UserPlusWrapper userItem) {
        this.userItem = userItem;
    }
}
