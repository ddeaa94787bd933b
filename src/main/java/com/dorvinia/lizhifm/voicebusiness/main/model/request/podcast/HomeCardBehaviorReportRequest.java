/*
 * Serializes a home-card behavior report. The head, cardType, behaviorType and reportTime are
 * always set, and cardContent is set only when present.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestHomeCardBehaviorReport;

public class HomeCardBehaviorReportRequest extends BaseClientPacket {
    public int cardType;
    public int behaviorType;
    public String cardContent;
    public long reportTime;

    @Override
    public byte[] write() {
        RequestHomeCardBehaviorReport.Builder builder = RequestHomeCardBehaviorReport.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setCardType(cardType);
        builder.setBehaviorType(behaviorType);
        // A null cardContent leaves the field unset, because the generated setter rejects null. An
        // empty string is still set.
        if(cardContent != null){
            builder.setCardContent(cardContent);
        }
        builder.setReportTime(reportTime);
        return builder.build().toByteArray();
    }
}
