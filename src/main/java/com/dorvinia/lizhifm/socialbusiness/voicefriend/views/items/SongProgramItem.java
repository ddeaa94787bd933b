/*
 * Multitype list item pairing a song program with a chat room tab, a timestamp and a position. All
 * fields are public and can be set through the four-argument constructor, or assigned directly
 * after using the empty one.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.SongProgram;

import me.drakeet.multitype.Item;

/**
 * 歌曲节目 model
 */
public class SongProgramItem implements Item {
    public long timestamp;
    public SongProgram song;
    public int position;
    public ChatRoomTab tab;

    public SongProgramItem() {
    }


    public SongProgramItem(SongProgram song, ChatRoomTab tab, long timestamp, int position) {
        this.song = song;
        this.tab = tab;
        this.timestamp = timestamp;
        this.position = position;

    }


}
