/*
 * Serializes a user's PK switch request, sending pkType and pkState with the request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class UserSwitchPkScene extends BaseClientPacket {
    public int pkType;
    public int pkState;
    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestUserSwitchPK.Builder builder = LZLivePtlbuf.RequestUserSwitchPK.newBuilder();
        // pkState is written to the operation field. Both ints are always set, defaulting to 0.
        builder.setHead(RequestHeaders.buildHead())
                .setPkType(pkType)
                .setOperation(pkState);

        return builder.build().toByteArray();
    }
}
