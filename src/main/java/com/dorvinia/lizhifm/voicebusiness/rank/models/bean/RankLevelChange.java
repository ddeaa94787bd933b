/*
 * Holds one rank movement copied from a rankLevelChangeInfo message, and absent fields stay 0.
 * RankAnchorItemProvider reads levelChangeType (0, 1, 2 or other) to pick the display, and the
 * sign of levelChange to pick the direction.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.bean
 * descripition:排名变化信息
 */

public class RankLevelChange {
    public int levelChange;             //排名变化数
    public int levelChangeType;         //变化类型


    public RankLevelChange() {
    }

    public RankLevelChange(LZModelsPtlbuf.rankLevelChangeInfo rankLevelChangeInfo) {
        if (rankLevelChangeInfo.hasLevelChange()) {
            levelChange = rankLevelChangeInfo.getLevelChange();
        }
        if (rankLevelChangeInfo.hasLevelChangeType()) {
            levelChangeType = rankLevelChangeInfo.getLevelChangeType();
        }
    }
}
