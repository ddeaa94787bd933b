/*
 * Serializes a live main data query into RequestLiveMainData bytes. Callers set the live id,
 * extra, user id, tab type and page before write.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveMainData;

public class LiveMainDataRequest extends BaseClientPacket {
    public long liveId;
    public String extra;
    public long userId;
    public int tabType;
    public int page;

    @Override
    public byte[] write() {
        RequestLiveMainData.Builder builder = RequestLiveMainData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        // Only extra can be absent. userId, tabType and page are primitives and are always
        // written, as 0 when unset.
        if (extra != null) {
            builder.setExtra(extra);
        }
        builder.setUserId(userId);
        builder.setTabType(tabType);
        builder.setPage(page);
        return builder.build().toByteArray();
    }
}
