/*
 * Serializes push token registration data into protobuf bytes. The two ints are always set, token
 * and alias only when non-null, and a head is built during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/**
 * Registers the push token of the push channel in use.
 */
public class UpdatePushTokenRequest extends BaseClientPacket {
    public int pushType;
    public int pushAppId;
    public String pushToken;
    public String pushAlias;

    @Override
    public byte[] write() {
        LZCommonPartPtlbuf.RequestUpdatePushToken.RequestUpdatePushTokenBuilder builder = LZCommonPartPtlbuf.RequestUpdatePushToken.newBuilder();
        // pushType fills the act field and pushAppId fills the push type field; pushAlias below
        // fills the model field.
        builder.setAct(pushType);
        builder.setPushType(pushAppId);
        if (pushToken != null) {
            builder.setToken(pushToken);
        }
        if (pushAlias != null) {
            builder.setModel(pushAlias);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
