package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * 上报3方广告联盟广告数据
 */
public class ThirdAdReportPacket extends BaseClientPacket {
    public int adType;
    public int position;
    public String reportData;
    public long userId;

    @Override
    public byte[] write() {
        // userId, adType and position are always written, including their 0 defaults.
        LZAdPtlbuf.RequestReportThirdAdData.RequestReportThirdAdDataBuilder builder = LZAdPtlbuf.RequestReportThirdAdData.newBuilder();
        builder.setUserId(userId);
        builder.setAdType(adType);
        builder.setPosition(position);
        // Only null is filtered here, so an empty reportData is still sent. The other packets use
        // a blank check instead.
        if (reportData!=null){
            builder.setReportData(reportData);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZAdPtlbuf.RequestReportThirdAdData pb = builder.buildChecked();
        return pb.toByteArray();
    }
}
