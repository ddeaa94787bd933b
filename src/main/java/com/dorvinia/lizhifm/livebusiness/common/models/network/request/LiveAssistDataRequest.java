/*
 * Serializes a live assist data query into RequestLiveAssistData bytes, reading type, extra and
 * live id from public fields that callers set before write.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveAssistData;

public class LiveAssistDataRequest extends BaseClientPacket {
    public int type;
    public String extra;
    public long liveId;

    @Override
    public byte[] write() {
        RequestLiveAssistData.Builder builder = RequestLiveAssistData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setType(type);
        // Only extra is guarded, because protobuf setters reject null. The primitive type and
        // liveId are always written, zero included.
        if (extra != null) {
            builder.setExtra(extra);
        }
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
