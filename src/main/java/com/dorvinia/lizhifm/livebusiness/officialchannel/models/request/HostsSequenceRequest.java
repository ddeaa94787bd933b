/*
 * Turns a sequence id and a name into the bytes of a hosts-sequence list request. Callers set the
 * public fields before write(), because write() reads them at the moment it is called.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class HostsSequenceRequest extends BaseClientPacket {
    public long sequenceId;
    public String name;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestHostsSequenceList.Builder builder = LZLiveBusinessPtlbuf.RequestHostsSequenceList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // An id of zero or below and a null name are left out of the message rather than sent.
        if (sequenceId > 0)
            builder.setSequenceId(sequenceId);
        if (name != null)
            builder.setName(name);
        return builder.build().toByteArray();
    }
}
