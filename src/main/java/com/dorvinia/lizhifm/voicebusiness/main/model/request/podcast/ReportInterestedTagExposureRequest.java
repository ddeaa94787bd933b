/*
 * Serializes an interested-tag exposure report whose only content is the common head from
 * RequestHeaders. It has no fields for callers to set.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestReportInsterestedTagExposure;

public class ReportInterestedTagExposureRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        RequestReportInsterestedTagExposure.Builder builder = RequestReportInsterestedTagExposure.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
