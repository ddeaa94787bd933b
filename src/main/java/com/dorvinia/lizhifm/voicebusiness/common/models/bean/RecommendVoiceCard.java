/*
 * Builds a recommended voice card from its protobuf form, copying only present fields. The nested
 * ad wrapper, report bytes and operate tags are converted into app-side types. getRealVoiceId then
 * decides which id the card refers to.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.LinkedList;
import java.util.List;

public class RecommendVoiceCard {
    public long voiceId;
    public String coverUrl;
    public String title;
    public String subTitle;
    public String hint;
    public String badgeText;
    /**
     * Final and created empty, so a card always has a list. The constructor appends one converted
     * tag per protobuf entry, in wire order.
     */
    public final List<VoiceOperateTag> voiceOperateTags = new LinkedList<>();
    public ThirdAdWrapper thirdAdWrapper;
    public byte[] reportData;

    public RecommendVoiceCard(LZModelsPtlbuf.recommendVoiceCard voiceCard) {
        if (voiceCard.hasVoiceId()) {
            this.voiceId = voiceCard.getVoiceId();
        }
        if (voiceCard.hasCoverUrl()) {
            this.coverUrl = voiceCard.getCoverUrl();
        }
        if (voiceCard.hasTitle()) {
            this.title = voiceCard.getTitle();
        }
        if (voiceCard.hasSubTitle()) {
            this.subTitle = voiceCard.getSubTitle();
        }
        if (voiceCard.hasHint()) {
            this.hint = voiceCard.getHint();
        }
        if (voiceCard.hasBadgeText()) {
            this.badgeText = voiceCard.getBadgeText();
        }
        if (voiceCard.hasThirdAdWrapper()) {
            this.thirdAdWrapper = ThirdAdWrapper.from(voiceCard.getThirdAdWrapper());
        }
        if (voiceCard.hasReportData()) {
            // Copied out of the protobuf ByteString into a plain array; stays null when the
            // message carries no report data.
            this.reportData = voiceCard.getReportData().toByteArray();
        }
        if (voiceCard.getVoiceOperateTagsCount() > 0) {
            for (LZModelsPtlbuf.voiceOperateTag operateTag : voiceCard.getVoiceOperateTagsList()) {
                voiceOperateTags.add(new VoiceOperateTag(operateTag));
            }
        }
    }

    /**
     * Example: a wrapper of type 5 with adId 42 and voiceId 7 returns 42; type 1, or no wrapper,
     * returns 7.
     */
    public long getRealVoiceId() {
        // for ad types 3 and 5 the ad id stands for the voice id
        if (thirdAdWrapper != null && (thirdAdWrapper.type == 3 || thirdAdWrapper.type == 5)) {
            return thirdAdWrapper.adId;
        }
        return voiceId;
    }
}
