/*
 * Turns one jockeyRankInfo protobuf message into a plain list row that a multitype adapter can
 * hold. Each optional field is copied only when the message reports it present. Fields the message
 * lacks keep Java defaults: a null user, radio name and change, and zero rank and count. Consumers
 * such as RankAnchorItemProvider therefore null-check user and rankLevelChange. The nested change
 * info is turned into its own RankLevelChange object.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.bean
 * descripition:主播榜单项
 */

public class JockeyRankItem implements Item {
    public SimpleUser user;                 //主播信息
    public int rank;                        //当前排名
    public int todayReplayCount;            //今日播放数
    public RankLevelChange rankLevelChange; //排名变化信息
    public String recentUpdateRadio;        //主播最近更新的电台名称


    public JockeyRankItem() {
    }

    public JockeyRankItem(LZModelsPtlbuf.jockeyRankInfo jockeyRankInfo) {
        if (jockeyRankInfo.hasUser()) {
            user = new SimpleUser(jockeyRankInfo.getUser());
        }
        if (jockeyRankInfo.hasJockeyRank()) {
            rank = jockeyRankInfo.getJockeyRank();
        }
        if (jockeyRankInfo.hasTodayReplayCount()) {
            todayReplayCount = jockeyRankInfo.getTodayReplayCount();
        }
        if (jockeyRankInfo.hasRecentUpdateRadio()) {
            recentUpdateRadio = jockeyRankInfo.getRecentUpdateRadio();
        }
        if (jockeyRankInfo.hasRankLevelChangeInfo()) {
            rankLevelChange = new RankLevelChange(jockeyRankInfo.getRankLevelChangeInfo());
        }


    }
}
