/*
 * Serializes the list of program ids into a protobuf request with a head built inside write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import java.util.List;

/**
 * Syncs the given programs.
 */
public class SyncProgramsRequest extends BaseClientPacket {
    public List<Long> programIds;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestSyncPrograms.Builder builder = LZRadioOptionsPtlbuf.RequestSyncPrograms.newBuilder();
        // A null list sends no ids; addAllProgramIds copies the elements, so later changes to
        // programIds do not alter this request.
        if (programIds != null) {
            builder.addAllProgramIds(programIds);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
