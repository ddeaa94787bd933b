/*
 * Multitype list item pairing a voice chat room with a chat room tab. The two-argument constructor
 * sets both public fields, while the empty constructor leaves them null until they are assigned
 * directly.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;

import me.drakeet.multitype.Item;

/**
 * 语聊房 model
 */
public class VoiceChatRoomItem implements Item {
    public SimpleVoiceChatRoom room;
    public ChatRoomTab tab;

    public VoiceChatRoomItem() {
    }

    public VoiceChatRoomItem(SimpleVoiceChatRoom room, ChatRoomTab tab) {
        this.room = room;
        this.tab = tab;
    }
}
