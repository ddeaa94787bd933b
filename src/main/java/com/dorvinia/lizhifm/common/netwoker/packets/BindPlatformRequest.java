/*
 * Serializes a request to bind an external platform account. The platform type is always sent, and
 * the header comes from getPbHead.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class BindPlatformRequest extends BaseClientPacket {

    public int platformType;

    public BindPlatformInfo account;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestBindPlatform.Builder builder = LZSocialSendMsgPtlbuf.RequestBindPlatform.newBuilder();
        builder.setPlatformType(platformType);
        // The account is converted through its toProto method. A null account gives a request with
        // only the platform type and header.
        if (account != null) {
            builder.setAccount(account.toProto());
        }
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
