/*
 * Changing data of a chat room, such as its online count and a sample of its users, converted from
 * the game protobuf by copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

public class ChatRoomDynamicData {
    public long roomId;
    public List<UserWithSong> userWithSongs = new ArrayList<>();
    public int onlineCount;
    /** Some of the users in the room, shown as avatars on the room's card. */
    public List<SimpleUser> users = new ArrayList<>();

    /**
     * Copies roomId and onlineCount only when set; userWithSongs stays empty here.
     */
    public static ChatRoomDynamicData copyFrom(LZGamePtlbuf.chatRoomDynamicData src) {
        ChatRoomDynamicData dst = new ChatRoomDynamicData();
        if (src.hasRoomId()) dst.roomId = src.getRoomId();
        if (src.hasOnlineCount()) dst.onlineCount = src.getOnlineCount();
        // Each user becomes a SimpleUser in message order, appended to the list initialised at
        // declaration.
        for (com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.simpleUser user : src.getUsersList()) {
            dst.users.add(new SimpleUser(user));
        }
        return dst;
    }
}
