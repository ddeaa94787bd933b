/*
 * Serializes a paged query for a live room's manager list, optionally filtered by keyword, into
 * RequestLiveGetManagerList with the request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManagerListScene extends BaseClientPacket {
    /**
     * 页码
     */
    public int page;
    /**
     * 查询关键字
     */
    public String keyword;
    /**
     * 直播ID
     */
    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGetManagerList.Builder builder = LZLiveBusinessPtlbuf.RequestLiveGetManagerList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null keyword leaves the filter field absent instead of throwing in the protobuf
        // setter. page is always written, and is 0 if unassigned.
        if (keyword != null) {
            builder.setKeyword(keyword);
        }
        builder.setPage(page);
        return builder.build().toByteArray();
    }
}
