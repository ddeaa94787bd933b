/*
 * Builds a RequestProgramTagResources protobuf message from a tag text and a limit, then
 * serializes it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;

public class ProgramTagResourcesRequest extends BaseClientPacket {

    public String tag;
    public int limit;


    public ProgramTagResourcesRequest() {

    }

    @Override
    public byte[] write() {
        LZRadioProgramPtlbuf.RequestProgramTagResources.Builder builder = LZRadioProgramPtlbuf.RequestProgramTagResources.newBuilder();
        // A null tag leaves the tag field unset, but an empty string is still sent.
        if (tag != null)
            builder.setTag(tag);
        // limit is always set, so 0 is sent when the caller never assigns it.
        builder.setLimit(limit);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
