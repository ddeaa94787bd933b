/*
 * Serializes a state query whose only content is the request head built during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Asks for the identity check state of the user.
 */
public class UserAuthStateRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        // There are no instance fields, so all instances serialize alike apart from what buildHead
        // returns.
        LZCommonBusinessPtlbuf.RequestUserAuthState.Builder builder = LZCommonBusinessPtlbuf.RequestUserAuthState.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
