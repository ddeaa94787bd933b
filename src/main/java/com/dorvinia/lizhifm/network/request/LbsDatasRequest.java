/*
 * Builds a paged request for location-based list data and returns its bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

/**
 * lbs列表 request
 */

public class LbsDatasRequest extends BaseClientPacket {

    public int type;
    public String city;
    public int pageSize;
    public int page;
    public int scene;

    @Override
    public byte[] write() {
        LZAdBusinessPtlbuf.RequestLbsDatas.RequestLbsDatasBuilder builder = LZAdBusinessPtlbuf.RequestLbsDatas.newBuilder();
        if (city != null) {
            builder.setExId(city);
        }
        // The values land in differently named slots: page goes to type, pageSize to index, type
        // to count and scene to timeStamp. All four are always set. city fills exId only when it
        // is non-null.
        builder.setHead(RequestHeaders.buildHead())
                .setType(page)
                .setIndex(pageSize)
                .setCount(type)
                .setTimeStamp(scene);
        return builder.build().toByteArray();
    }
}
