/*
 * Serializes a request to open a live room. It has no parameters and carries only the header built
 * by RequestHeaders.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class OpenLiveRoomRequest extends BaseClientPacket {

    public OpenLiveRoomRequest() {}

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestOpenLiveRoom.Builder builders = LZLivePtlbuf.RequestOpenLiveRoom.newBuilder();
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
