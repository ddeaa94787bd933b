/*
 * Bean for one row of a fan-medal ranking, used as a multitype list item. fromProto returns null
 * for a null message and copies only the fields present. exp and expString come from separate
 * proto fields, so one can be set without the other.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class FanMedalRank implements Item {

    public long userId;
    public int rank;
    public String userName;
    public String userCover;
    public int exp;
    public String expString;
    public BadgeImage badge;

    public FanMedalRank() {
    }

    @Nullable
    public static FanMedalRank fromProto(LZModelsPtlbuf.fanMedalRank proto) {
        if (proto == null) {
            return null;
        }
        FanMedalRank bean = new FanMedalRank();
        if (proto.hasUserId()) {
            bean.userId = proto.getUserId();
        }
        if (proto.hasRank()) {
            bean.rank = proto.getRank();
        }
        if (proto.hasUserName()) {
            bean.userName = proto.getUserName();
        }
        if (proto.hasUserCover()) {
            bean.userCover = proto.getUserCover();
        }
        if (proto.hasExp()) {
            bean.exp = proto.getExp();
        }
        if (proto.hasBadge()) {
            bean.badge = new BadgeImage(proto.getBadge());
        }
        // expString is read as its own field and is never derived from exp.
        if (proto.hasExpString()) {
            bean.expString = proto.getExpString();
        }
        return bean;
    }

}
