/*
 * Card for a subscribed user's update, copied from a protobuf subscribe-user card. Each field is
 * taken only when the message sets it, so missing strings stay null and numbers stay 0 or false.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

public class SubscribeUseUpdaterCard {
    public SimpleUser user;
    public boolean isClicked;
    public long timestamp;
    public int position;
    public long voiceId;
    public String coverUrl;
    public String description;
    public String title;
    public String updateCount;
    public String reportData;
    public UserPlus userPlus;

    public SubscribeUseUpdaterCard() {
    }

    public SubscribeUseUpdaterCard(LZModelsPtlbuf.subcribeUserCard src) {
        SubscribeUseUpdaterCard dst = this;
        // The user is wrapped in a new SimpleUser only when present; otherwise user stays null and
        // callers must check it.
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        if (src.hasIsClicked()) dst.isClicked = src.getIsClicked();
        if (src.hasTimestamp()) dst.timestamp = src.getTimestamp();
        if (src.hasPosition()) dst.position = src.getPosition();
        if (src.hasVoiceId()) dst.voiceId = src.getVoiceId();
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasDescription()) dst.description = src.getDescription();
        if (src.hasTitle()) dst.title = src.getTitle();
        // updateCount is kept as the string the message sends, not as a number.
        if (src.hasUpdateCount()) dst.updateCount = src.getUpdateCount();
        if (src.hasReportData()) dst.reportData = src.getReportData();
    }
}
