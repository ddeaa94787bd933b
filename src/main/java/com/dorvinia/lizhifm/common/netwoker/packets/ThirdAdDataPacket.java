/*
 * Builds a RequestThirdAdData message from a list of ThirdAdRequester beans plus a location:
 * write() converts each requester into its protocol form, adds them all at once, then sets the
 * common head, latitude and longitude.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求3方广告联盟广告数据
 */
public class ThirdAdDataPacket extends BaseClientPacket {
    public int adType;
    public int count;
    public List<ThirdAdRequester> requesters;
    public double latitude;
    public double longitude;

    @Override
    public byte[] write() {
        LZAdPtlbuf.RequestThirdAdData.Builder builder = LZAdPtlbuf.RequestThirdAdData.newBuilder();
        // A null or empty list leaves the ad list empty; a null element would throw
        // NullPointerException when its converter is called.
        if (requesters != null && requesters.size() > 0) {
            List list = new ArrayList<>();
            for (ThirdAdRequester requester : requesters) {
                list.add(requester.parseToProtocalThirdAdRequester());
            }
            builder.addAllAdList(list);
        }
        builder.setHead(RequestHeaders.buildHead());
        builder.setLatitude(latitude);
        builder.setLongitude(longitude);
        LZAdPtlbuf.RequestThirdAdData pb = builder.build();
        return pb.toByteArray();
    }
}
