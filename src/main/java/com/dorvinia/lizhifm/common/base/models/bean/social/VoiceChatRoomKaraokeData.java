/*
 * Copies a karaoke match's two groups from protobuf; each Group holds its id, score, win count and
 * users, converted through VoiceChatRoomKaraokeUser.copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import java.util.ArrayList;
import java.util.List;

public class VoiceChatRoomKaraokeData {
    public Group group1;
    public Group group2;

    public static VoiceChatRoomKaraokeData copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeData src) {
        VoiceChatRoomKaraokeData dst = new VoiceChatRoomKaraokeData();
        // A group missing from the message stays null, so callers must check group1 and group2
        // before use.
        if (src.hasGroup1()) dst.group1 = Group.copyFrom(src.getGroup1());
        if (src.hasGroup2()) dst.group2 = Group.copyFrom(src.getGroup2());
        return dst;
    }

    public static class Group {
        public long groupId;
        public int score;
        public int winCount;
        public List<VoiceChatRoomKaraokeUser> users;

        public static Group copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeGroup src) {
            Group dst = new Group();
            // Group fields are read without has checks, so absent ones take the protobuf defaults,
            // 0 here.
            dst.groupId = src.getGroupId();
            dst.score = src.getScore();
            dst.winCount = src.getWinCount();
            // users is always a new list, empty when the group has no users.
            dst.users = new ArrayList<>();
            for (LZGamePtlbuf.voiceChatRoomKaraokeUser user : src.getUsersList()) {
                dst.users.add(VoiceChatRoomKaraokeUser.copyFrom(user));
            }
            return dst;
        }
    }
}
