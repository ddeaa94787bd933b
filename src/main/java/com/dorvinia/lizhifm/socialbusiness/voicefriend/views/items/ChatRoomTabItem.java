/*
 * Multitype list item holding a chat room tab together with timestamp, type and state fields, and
 * no behaviour.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;

import me.drakeet.multitype.Item;

public class ChatRoomTabItem implements Item {

    public long timestamp;
    public ChatRoomTab tab;
    public int type;
    public int state;
}
