/*
 * Serializes a PK invite. Callers fill the four public fields, then write() builds the protobuf
 * with the common head. The field names differ from the protobuf fields they fill: inviteType goes
 * to pkType, mode to flag, targetUserId to userId and matchType to duration.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkInviteRequest extends BaseClientPacket {

    public int inviteType;
    public int mode;
    public long targetUserId;
    public int matchType;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestPKInvite.Builder builder = LZLivePtlbuf.RequestPKInvite.newBuilder();
        builder.setHead(RequestHeaders.buildHead())
                .setPkType(inviteType)
                .setFlag(mode)
                .setUserId(targetUserId)
                .setDuration(matchType);

        return builder.build().toByteArray();
    }
}
