/*
 * Copies a karaoke user from protobuf, holding the current and previous achievement and level side
 * by side; hasLevel tells whether a current level is set.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

public class VoiceChatRoomKaraokeUser {
    public SimpleUser user;
    public int flag;
    public Achievement achievement;
    public Achievement preAchievement;
    public ChatRoomKaraokeLevel preLevel;
    public ChatRoomKaraokeLevel level;

    /**
     * True only when copyFrom found a level sub-message or a caller set level.
     */
    public boolean hasLevel() {
        return level != null;
    }

    /**
     * Only the fields the message carries are set; a missing level or achievement stays null.
     */
    public static VoiceChatRoomKaraokeUser copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeUser src) {
        VoiceChatRoomKaraokeUser dst = new VoiceChatRoomKaraokeUser();
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        // flag is read without a has check, so it is 0 when absent, the same as the field default.
        dst.flag = src.getFlag();
        if (src.hasAchievement()) dst.achievement = Achievement.copyFrom(src.getAchievement());
        if (src.hasPreAchievement()) dst.preAchievement = Achievement.copyFrom(src.getPreAchievement());
        if (src.hasLevel()) dst.level = ChatRoomKaraokeLevel.copyFrom(src.getLevel());
        if (src.hasPreLevel()) dst.preLevel = ChatRoomKaraokeLevel.copyFrom(src.getPreLevel());
        return dst;
    }

    public static class Achievement {
        public int achievementExp;

        /**
         * achievementExp comes straight from the getter, 0 when unset.
         */
        public static Achievement copyFrom(LZGamePtlbuf.karaokeAchievement src) {
            Achievement dst = new Achievement();
            dst.achievementExp = src.getAchievementExp();
            return dst;
        }
    }
}
