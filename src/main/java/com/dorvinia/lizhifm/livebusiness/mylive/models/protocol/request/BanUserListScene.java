/*
 * Serializes a paged request for a live room's banned-user list, copying cursor and count into a
 * RequestLiveGetBanUserList with the standard request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class BanUserListScene extends BaseClientPacket {
    /**
     * 分页游标
     */
    public String cursor;
    /**
     * 获取数量
     */
    public int count;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGetBanUserList.Builder builder = LZLiveBusinessPtlbuf.RequestLiveGetBanUserList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setCount(count);
        // cursor must be set before write(), because protobuf string setters throw on null; count
        // simply defaults to 0.
        builder.setCursor(cursor);
        return builder.build().toByteArray();
    }
}
