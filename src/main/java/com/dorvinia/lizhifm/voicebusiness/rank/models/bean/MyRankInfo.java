/*
 * Copies a myRankInfo protobuf message into plain fields: the rank type and title when present,
 * and the level-change strings when at least one exists.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.bean
 * descripition:我的音频排名信息
 */

public class MyRankInfo {
    public int rankType;                        //榜单类型
    public String title;                        //榜单标题
    public List<String> levelChanges;           //变化信息


    public MyRankInfo(LZModelsPtlbuf.myRankInfo myRankInfo) {
        if (myRankInfo.hasRankType()) {
            rankType = myRankInfo.getRankType();
        }

        if (myRankInfo.hasTitle()) {
            title = myRankInfo.getTitle();
        }

        // An empty list leaves levelChanges null rather than empty. When there are entries, they
        // go into a fresh ArrayList, so callers may change it without touching the message.
        if (myRankInfo.getLevelChangesCount() > 0) {
            levelChanges = new ArrayList<>();
            levelChanges.addAll(myRankInfo.getLevelChangesList());
        }
    }
}
