package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The user the keyword hits exactly. A positive liveId means the user is live now; voiceId is the
 * voice its play button plays.
 */
public class SearchHitResultUser {

    public UserPlus user;
    public long userId;
    public long liveId;
    public long voiceId;
    public String reportData;

    public SearchHitResultUser(LZModelsPtlbuf.searchHitResultUser src) {
        if (src.hasUser()) {
            user = UserPlus.copyFrom(src.getUser());
            if (user.user != null) {
                userId = user.user.userId;
            }
        }
        liveId = src.getLiveId();
        voiceId = src.getVoiceId();
        reportData = src.getReportData();
    }
}
