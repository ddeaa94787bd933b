/*
 * Serializes a logout request carrying only the header built by RequestHeaders; the constructor
 * does no setup.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LogoutRequest extends BaseClientPacket {
    public LogoutRequest() {
    }

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestLogout.Builder builders = LZUserCommonPtlbuf.RequestLogout.newBuilder();
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
