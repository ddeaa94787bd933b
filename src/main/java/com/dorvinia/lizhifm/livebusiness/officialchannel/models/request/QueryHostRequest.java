/*
 * Serializes a host lookup by name. write() adds the common header and, when hostName is non-null,
 * the name.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class QueryHostRequest extends BaseClientPacket {
    public String hostName;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestQueryHost.Builder builder = LZLiveBusinessPtlbuf.RequestQueryHost.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // An empty string is not null, so it is still sent.
        if (hostName != null)
            builder.setHostName(hostName);
        return builder.build().toByteArray();
    }
}
