/*
 * Serializes a schedule status change. write() stamps the common header, copies scheduleId and
 * status into the message and returns its bytes.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageScheduleStatusRequest extends BaseClientPacket {
    public long scheduleId;
    public int status;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestManageScheduleStatus.Builder builder = LZLiveBusinessPtlbuf.RequestManageScheduleStatus.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // There is no guard here: a default 0 id or status is written as is, so callers must set
        // both fields first.
        builder.setScheduleId(scheduleId);
        builder.setStatus(status);
        return builder.build().toByteArray();
    }
}
