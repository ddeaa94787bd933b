/*
 * Asks which actions may be executed; the request takes no parameters, so write() only attaches
 * the head from RequestHeaders.buildHead() to a RequestGetExecutableAction and returns its
 * serialized form.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 获取哪些操作允许执行
 */
public class GetExecutableActionRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetExecutableAction.Builder builder = LZGamePtlbuf.RequestGetExecutableAction.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
