/*
 * Maps a protocol chat room tab onto a plain model object, copying only the fields the message
 * carries.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

public class ChatRoomTab {
    public int tabId;
    public String name;
    /**
     * copyFrom never sets position.
     */
    public int position;
    public String checkedIconUrl;
    public String iconUrl;

    public ChatRoomTab() {

    }

    public ChatRoomTab(int tabId) {
        this.tabId = tabId;
    }


    /**
     * Fields absent from the message stay 0 or null.
     */
    public static ChatRoomTab copyFrom(LZGamePtlbuf.chatRoomTab chatRoomTab) {
        ChatRoomTab chatRoomTabModel = new ChatRoomTab();
        if (chatRoomTab.hasTabId()) chatRoomTabModel.tabId = chatRoomTab.getTabId();
        if (chatRoomTab.hasName()) chatRoomTabModel.name = chatRoomTab.getName();
        if (chatRoomTab.hasCheckedIconUrl()) chatRoomTabModel.checkedIconUrl = chatRoomTab.getCheckedIconUrl();
        if (chatRoomTab.hasIconUrl()) chatRoomTabModel.iconUrl = chatRoomTab.getIconUrl();
        return chatRoomTabModel;
    }
}
