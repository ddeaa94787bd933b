/*
 * List item wrapping a Voice with badge text, report JSON and an action, built from a protobuf
 * wrapper.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class VoiceWrapper implements Item {
    public Voice voice;
    public String badgeText;
    public String reportJson;
    public String action;

    public VoiceWrapper() {
    }

    public VoiceWrapper(LZModelsPtlbuf.voiceWrapper src) {
        // A Voice is built only when the message has one, so voice may be null.
        if (src.hasVoice()) voice = new Voice(src.getVoice());
        if (src.hasBadgeText()) badgeText = src.getBadgeText();
        if (src.hasReportJson()) reportJson = src.getReportJson();
        if (src.hasAction()) action = src.getAction();
    }
}
