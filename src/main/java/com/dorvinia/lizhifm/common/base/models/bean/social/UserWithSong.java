/*
 * Copies a user paired with a song from protobuf: the user, song index, type, state and the Song
 * itself, each only when present.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import me.drakeet.multitype.Item;

public class UserWithSong implements Item {
    public SimpleUser user;
    public int songIndex;
    public VoiceChatRoomUser voiceChatRoomUser;
    public int songType;
    public int state;
    public Song song;

    public static UserWithSong copyFrom(LZGamePtlbuf.userWithSong src) {
        UserWithSong dst = new UserWithSong();
        // user stays null without a user sub-message.
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        if (src.hasSongIndex()) dst.songIndex = src.getSongIndex();
        if (src.hasSongType()) dst.songType = src.getSongType();
        if (src.hasState()) dst.state = src.getState();
        // Song.copyFrom does the nested copy, including singer and lyric.
        if (src.hasSong()) dst.song = Song.copyFrom(src.getSong());
        return dst;
    }
}
