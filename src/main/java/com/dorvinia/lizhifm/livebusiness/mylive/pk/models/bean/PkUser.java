/*
 * Turns a protobuf pkUser into a mutable bean through from. A null proto gives null back, so
 * callers must check the result before reading fields.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * PK 中的一方：主播、直播间、荔枝值、段位与 PK 状态
 */
public class PkUser {
    public long uid;
    public long liveId;
    public String name;
    public String cover;
    /** 本场 PK 收到的荔枝数 */
    public int value;
    public BadgeImage badge;
    public String badgeAction;
    public int rankStars;
    /** 0: free; otherwise busy (in a PK, matching or not live) */
    public int userPkState;
    public String waveBand;

    public static PkUser from(LZModelsPtlbuf.pkUser proto) {
        // A null input yields null, not an empty PkUser.
        if (proto == null) {
            return null;
        }
        PkUser user = new PkUser();
        user.uid = proto.getUid();
        user.liveId = proto.getLiveId();
        user.name = proto.getName();
        user.cover = proto.getCover();
        user.value = proto.getValue();
        // badge is built only when the proto has one, so otherwise it stays null. The other fields
        // are copied whether or not the proto set them.
        if (proto.hasBadge()) {
            user.badge = new BadgeImage(proto.getBadge());
        }
        user.badgeAction = proto.getBadgeAction();
        user.rankStars = proto.getRankStars();
        user.userPkState = proto.getUserPkState();
        user.waveBand = proto.getWaveBand();
        return user;
    }
}
