/*
 * Holds one member of the winning team, copied from its protocol message.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 团战获胜方的一位成员
 */
public class TeamWarUser {
    public long userId;
    public String name;
    public String portrait;

    /**
     * There is no null check, so a null message throws when its first getter is called.
     */
    public static TeamWarUser from(LZModelsPtlbuf.teamWarResultUserInfo proto) {
        TeamWarUser user = new TeamWarUser();
        user.userId = proto.getUserId();
        user.name = proto.getName();
        user.portrait = proto.getPortrait();
        return user;
    }
}
