/*
 * Copies a member of a voice chat room from protobuf into an object that can serve as a multitype
 * list item.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;
import me.drakeet.multitype.Item;

public class VoiceChatRoomUser implements Item {
    /**
     * Initialised here so userBadges is never null.
     */
    public List<UserBadgesForVoiceChatRoom> userBadges = new ArrayList<>();
    public long userId;
    public String name;
    public int age;
    public String signature;
    public int role;
    public String achievementPageUrl;
    public long addTime;
    public int relationFlag;
    public int gender;
    public String portrait;

    /**
     * Builds a new user each call; only fields the message has are set, so absent strings stay
     * null and absent numbers stay 0.
     */
    public static VoiceChatRoomUser copyFrom(LZGamePtlbuf.voiceChatRoomUser src) {
        VoiceChatRoomUser dst = new VoiceChatRoomUser();
        if (src.hasUserId()) dst.userId = src.getUserId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasRole()) dst.role = src.getRole();
        if (src.hasAchievementPageUrl()) dst.achievementPageUrl = src.getAchievementPageUrl();
        if (src.hasAddTime()) dst.addTime = src.getAddTime();
        if (src.hasRelationFlag()) dst.relationFlag = src.getRelationFlag();
        if (src.hasGender()) dst.gender = src.getGender();
        if (src.hasPortrait()) dst.portrait = src.getPortrait();
        return dst;
    }
}
