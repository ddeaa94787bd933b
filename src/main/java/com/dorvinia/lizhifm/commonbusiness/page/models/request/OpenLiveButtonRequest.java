/*
 * Serializes the open-live button request as a protobuf RequestOpenLiveButton carrying the packet
 * head and, when non-empty, the performanceId.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class OpenLiveButtonRequest extends BaseClientPacket {

    public String performanceId;
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestOpenLiveButton.Builder builder = LZLiveBusinessPtlbuf.RequestOpenLiveButton.newBuilder();
        builder.setHead(getPbHead());
        // A null or empty id leaves the field unset, so no empty string is sent.
        if(!TextUtils.isEmpty(performanceId)){
            builder.setPerformanceId(performanceId);
        }
        return builder.build().toByteArray();
    }

}
