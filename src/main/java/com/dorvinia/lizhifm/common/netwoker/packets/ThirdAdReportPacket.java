/*
 * Serializes a RequestReportThirdAdData message made of the ad id, type and count, an optional
 * report string placed in the requestData field, and the common head.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * 上报3方广告联盟广告数据
 */
public class ThirdAdReportPacket extends BaseClientPacket {
    public long adId;
    public int adType;
    public int count;
    public String reportData;

    @Override
    public byte[] write() {
        // adId, adType and count are always written, including their 0 defaults.
        LZAdPtlbuf.RequestReportThirdAdData.RequestReportThirdAdDataBuilder builder = LZAdPtlbuf.RequestReportThirdAdData.newBuilder();
        builder.setAdid(adId);
        builder.setType(adType);
        builder.setCount(count);
        // Only null is filtered here; any non-null reportData is copied into the requestData
        // field.
        if (reportData!=null){
            builder.setRequestData(reportData);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZAdPtlbuf.RequestReportThirdAdData pb = builder.build();
        return pb.toByteArray();
    }
}
