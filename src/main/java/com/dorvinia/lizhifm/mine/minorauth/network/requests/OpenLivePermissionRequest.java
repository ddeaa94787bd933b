/*
 * Serializes a request that carries only the common header from RequestHeaders.buildHead as
 * protobuf bytes; OpenLivePermissionResponse creates it and returns it as its request packet.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class OpenLivePermissionRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestOpenLivePermission.Builder builder = LZLiveBusinessPtlbuf.RequestOpenLivePermission.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
