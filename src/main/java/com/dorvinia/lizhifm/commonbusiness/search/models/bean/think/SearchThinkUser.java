/*
 * Wraps one user suggestion from the protocol message as a list item: the user is copied only when
 * present, while voiceId and reportData are always read from the message.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/** A suggested user, with the voice its play button plays. */
public class SearchThinkUser implements Item {

    public UserPlus user;
    public long voiceId;
    public String reportData;

    public SearchThinkUser(LZModelsPtlbuf.searchThinkUser src) {
        // A message without a user leaves user null, though voiceId may still be set.
        if (src.hasUser()) {
            user = UserPlus.copyFrom(src.getUser());
        }
        voiceId = src.getVoiceId();
        reportData = src.getReportData();
    }
}
