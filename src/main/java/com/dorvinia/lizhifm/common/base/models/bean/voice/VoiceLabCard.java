/*
 * Voice lab card model, copied from its protobuf message field by field when each is set; missing
 * strings stay null and counts stay 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class VoiceLabCard {
    public String action;
    public String reportData;
    public String title;
    public String coverDesc;
    public String coverUrl;
    public String subTitle;
    public int playCount;
    public int laudCount;

    public VoiceLabCard() {
    }

    public VoiceLabCard(LZModelsPtlbuf.voiceLabCard src) {
        VoiceLabCard dst = this;
        // The action and reportData strings are stored as received, with no parsing here.
        if (src.hasAction()) dst.action = src.getAction();
        if (src.hasReportData()) dst.reportData = src.getReportData();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasCoverDesc()) dst.coverDesc = src.getCoverDesc();
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasSubTitle()) dst.subTitle = src.getSubTitle();
        if (src.hasPlayCount()) dst.playCount = src.getPlayCount();
        if (src.hasLaudCount()) dst.laudCount = src.getLaudCount();
    }
}
