/*
 * Builds a new-message notification request that carries nothing but a fresh head, and returns its
 * serialized bytes. It has no fields of its own to fill first.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 新消息通知 request
 */

public class NewMessageNotifyRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestNewMessageNotify.Builder builder = LZCommonBusinessPtlbuf.RequestNewMessageNotify.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
