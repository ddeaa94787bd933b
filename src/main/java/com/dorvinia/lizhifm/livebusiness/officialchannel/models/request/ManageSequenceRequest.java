/*
 * Builds the manage-sequence request bytes from four public fields, and copies each field only
 * when it carries a value.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageSequenceRequest extends BaseClientPacket {
    public long sequenceId;
    public String name;
    public long offset;
    public int mode;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestManageSequence.Builder builder = LZLiveBusinessPtlbuf.RequestManageSequence.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Each check is strict: 0 and negatives skip the setter. For example, offset = 0 and
        // offset = -5 both leave offset unset, while offset = 1 sends 1.
        if (sequenceId > 0)
            builder.setSequenceId(sequenceId);
        if (name != null)
            builder.setName(name);
        if (offset > 0)
            builder.setOffset(offset);
        if (mode > 0)
            builder.setMode(mode);
        return builder.build().toByteArray();
    }
}
