/*
 * Builds the protobuf bytes for a system-message switch request in write(). The bytes hold the
 * status field and the shared request head from RequestHeaders.buildHead().
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class SystemMsgSwitchRequest extends BaseClientPacket {

    /**
     * Set this before write(). If it is not assigned, it stays at the int default of 0.
     */
    public int status;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestSystemMsgSwitch.Builder builder = LZActiveBusinessPtlbuf.RequestSystemMsgSwitch.newBuilder();
        builder.setStatus(this.status);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
