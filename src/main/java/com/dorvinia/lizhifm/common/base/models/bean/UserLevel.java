/*
 * Holds one level value with its cover and aspect, copied from the protocol message.
 * createUserLevelList builds a filtered list of them.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的一个等级：等级值与等级图标
 */
public class UserLevel {
    public int mLevel;
    public float mAspect;
    public String mCover;

    public UserLevel() {
    }

    public UserLevel(LZModelsPtlbuf.userLevel src) {
        if (src.hasLevel()) mLevel = src.getLevel();
        if (src.hasCover()) mCover = src.getCover();
        if (src.hasAspect()) mAspect = src.getAspect();
    }

    /**
     * 等级不低于 minLevel 的那些，按原顺序
     */
    public static List<UserLevel> createUserLevelList(LZModelsPtlbuf.userLevels levels, int minLevel) {
        List<UserLevel> list = new ArrayList<>();
        for (LZModelsPtlbuf.userLevel level : levels.getLevelsList()) {
            // An unset level reads as the protobuf default here. For example, levels 1, 5, 3 with
            // minLevel 3 give [5, 3].
            if (level.getLevel() >= minLevel) {
                list.add(new UserLevel(level));
            }
        }
        return list;
    }
}
