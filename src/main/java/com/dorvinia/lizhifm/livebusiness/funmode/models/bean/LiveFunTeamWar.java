/*
 * Converts the team-war message into a serializable bean that holds the war state, the remaining
 * time and one TeamInfo per team. Each team is converted by the nested from method.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * 团战：状态（1 进行中）、剩余时间与两队的等级和魅力值
 */
public class LiveFunTeamWar implements Serializable {
    public int state;
    public long remainingTime;
    public TeamInfo aTeamInfo;
    public TeamInfo bTeamInfo;

    public static LiveFunTeamWar from(LZModelsPtlbuf.liveFunTeamWar proto) {
        if (proto == null) {
            return null;
        }
        LiveFunTeamWar teamWar = new LiveFunTeamWar();
        teamWar.state = proto.getState();
        teamWar.remainingTime = proto.getRemainingTime();
        // Each team is built only when the message contains it, so aTeamInfo or bTeamInfo may be
        // null.
        if (proto.hasATeamInfo()) {
            teamWar.aTeamInfo = TeamInfo.from(proto.getATeamInfo());
        }
        if (proto.hasBTeamInfo()) {
            teamWar.bTeamInfo = TeamInfo.from(proto.getBTeamInfo());
        }
        return teamWar;
    }

    public static class TeamInfo implements Serializable {
        public int teamLevel;
        public int charmValue;
        public int currentBaseCharm;
        public int nextFullCharm;

        /**
         * Package-private and called here only after a has-check, so it reads the message without
         * a null check.
         */
        static TeamInfo from(LZModelsPtlbuf.liveFunTeamInfo proto) {
            TeamInfo info = new TeamInfo();
            info.teamLevel = proto.getTeamLevel();
            info.charmValue = proto.getCharmValue();
            info.currentBaseCharm = proto.getCurrentBaseCharm();
            info.nextFullCharm = proto.getNextFullCharm();
            return info;
        }
    }
}
