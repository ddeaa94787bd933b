/*
 * Builds the protobuf bytes for a push-switch request in write(). The bytes hold the status field
 * and the shared request head from RequestHeaders.buildHead().
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class PushSwitchNeedOpenRequest extends BaseClientPacket {
    /**
     * The caller must set this before write(). If it is left unset, the int default of 0 is sent.
     */
    public int status;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestPushSwitchNeedOpen.Builder builder = LZActiveBusinessPtlbuf.RequestPushSwitchNeedOpen.newBuilder();
        builder.setStatus(this.status);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
