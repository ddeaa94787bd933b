package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

public class VoiceChatRoomKaraokeUser {
    public SimpleUser user;
    public int flag;
    public Object achievement;
    public Object preAchievement;
    public Object preLevel;
    public Object level;
    public Object hasLevel() { return level; }
}
