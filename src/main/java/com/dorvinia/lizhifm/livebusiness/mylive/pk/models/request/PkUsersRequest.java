/*
 * Serializes a PK user list request with the common head. The public page field fills pkType,
 * count fills flag, and searchKey fills waveband.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkUsersRequest extends BaseClientPacket {

    public int page;
    public int count;
    public String searchKey;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestPKUsers.Builder builder = LZLivePtlbuf.RequestPKUsers.newBuilder();
        builder.setHead(RequestHeaders.buildHead())
                .setPkType(page)
                .setFlag(count);

        // Protobuf builders throw on null string values, so waveband is only set when a search key
        // was given.
        if (searchKey != null) {
            builder.setWaveband(searchKey);
        }
        return builder.build().toByteArray();
    }
}
