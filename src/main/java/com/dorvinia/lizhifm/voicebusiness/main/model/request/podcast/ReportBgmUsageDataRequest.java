/*
 * Serializes a background-music usage report for a voice. voiceId and usageType are always set,
 * and bgmId and extra are set only when present.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestReportBGMUsageData;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ReportBgmUsageDataRequest extends BaseClientPacket {
    public String bgmId;
    public long voiceId;
    public int usageType;
    public String extra;

    @Override
    public byte[] write() {
        RequestReportBGMUsageData.Builder builder = RequestReportBGMUsageData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // bgmId and extra are left unset whenever StringUtils2.isBlankOrNull reports them as null
        // or blank, so no empty or null value reaches the builder.
        if (!StringUtils2.isBlankOrNull(bgmId)) {
            builder.setBgmId(bgmId);
        }
        builder.setVoiceId(voiceId);
        builder.setUsageType(usageType);
        if (!StringUtils2.isBlankOrNull(extra)) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
