package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

public class VoiceChatRoomKaraokeUser {
    public SimpleUser user;
    public int flag;
    public Achievement achievement;
    public Achievement preAchievement;
    public ChatRoomKaraokeLevel preLevel;
    public ChatRoomKaraokeLevel level;

    public boolean hasLevel() {
        return level != null;
    }

    public static class Achievement {
        public int achievementExp;
    }
}
