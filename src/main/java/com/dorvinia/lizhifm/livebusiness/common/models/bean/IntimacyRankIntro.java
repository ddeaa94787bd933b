/*
 * Maps a protobuf intimacyRankIntro into badge and entrance images plus hint, action and detail
 * strings, copying only the fields present. Absent fields stay null. The constructor logs the text
 * fields and badge at debug level after filling them.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class IntimacyRankIntro {
    public BadgeImage badgeImage;
    public BadgeImage entranceImage;
    public String hint;
    public String action;
    public String detail;

    /**
     * Needs a non-null proto, as it calls hasBadgeImage on it right away.
     */
    public IntimacyRankIntro(LZModelsPtlbuf.intimacyRankIntro proto) {
        if (proto.hasBadgeImage()) {
            this.badgeImage = new BadgeImage(proto.getBadgeImage());
        }
        if (proto.hasEntranceImage()) {
            this.entranceImage = new BadgeImage(proto.getEntranceImage());
        }
        if (proto.hasHint()) {
            this.hint = proto.getHint();
        }
        if (proto.hasAction()) {
            this.action = proto.getAction();
        }
        if (proto.hasDetail()) {
            this.detail = proto.getDetail();
        }
        LogUtils.debug("hint=%s,action=%s,detail=%s,badgeImage=%s", this.hint, this.action, this.detail, this.badgeImage);
    }
}
