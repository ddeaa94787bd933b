/*
 * Copies a gift tab from protobuf: its gifts in order, the selected index and the tab title.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

public class chatRoomGiftGroup {
    public Tab tab;
    public List<VoiceChatRoomGift> gifts = new ArrayList<>();
    public int selectedIndex;

    public static chatRoomGiftGroup copyFrom(LZGamePtlbuf.chatRoomGiftGroup src) {
        chatRoomGiftGroup dst = new chatRoomGiftGroup();
        for (LZGamePtlbuf.voiceChatRoomGift item : src.getGiftsList()) {
            dst.gifts.add(VoiceChatRoomGift.copyFrom(item));
        }
        if (src.hasSelectedIndex()) dst.selectedIndex = src.getSelectedIndex();
        // tab is always created, even without a tab sub-message, in which case the title is the
        // protobuf default.
        dst.tab = new Tab();
        dst.tab.title = src.getTab().getTitle();
        return dst;
    }

    public static class Tab {
        public long tabId;
        public String title;
        public String name;
        public int position;
    }
}
