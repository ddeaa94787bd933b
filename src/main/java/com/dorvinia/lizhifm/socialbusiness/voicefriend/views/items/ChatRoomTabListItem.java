/*
 * Multitype list item carrying a mutable list of chat room tabs, which starts empty rather than
 * null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class ChatRoomTabListItem implements Item {
    public List<ChatRoomTab> tabs = new ArrayList<>();
}
