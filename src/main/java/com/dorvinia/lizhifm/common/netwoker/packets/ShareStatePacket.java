/*
 * Reports the outcome of a share as a RequestShareState message holding only the integer state and
 * the common request head; state is sent as set, and as 0 when never assigned.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 上报分享的结果
 */
public class ShareStatePacket extends BaseClientPacket {
    public int state;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestShareState.Builder builder = LZActiveBusinessPtlbuf.RequestShareState.newBuilder();
        builder.setState(state);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
