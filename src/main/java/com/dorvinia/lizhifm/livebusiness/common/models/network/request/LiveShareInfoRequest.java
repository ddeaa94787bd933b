/*
 * Serializes a live share info request, made of the head and a live id, into RequestLiveShareInfo
 * bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveShareInfo;

public class LiveShareInfoRequest extends BaseClientPacket {
    public long liveId;

    @Override
    public byte[] write() {
        RequestLiveShareInfo.Builder builder = RequestLiveShareInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // liveId is written without a check, so an unset value goes out as 0.
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
