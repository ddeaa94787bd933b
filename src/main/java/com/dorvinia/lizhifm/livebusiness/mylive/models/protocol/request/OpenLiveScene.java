/*
 * Serializes a request to open the live session given by liveId.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class OpenLiveScene extends BaseClientPacket {
    public long liveId;
    public boolean isPrivate;
    public int liveType;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestOpenLive.Builder builder = LZLivePtlbuf.RequestOpenLive.newBuilder();
        builder.setLiveId(liveId);//liveId
        // Fields map under different names: isPrivate is sent as notify and liveType as
        // supportedPKType. Changes to either must follow the protocol field, not the Java name.
        builder.setNotify(isPrivate);
        builder.setSupportedPKType(liveType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
