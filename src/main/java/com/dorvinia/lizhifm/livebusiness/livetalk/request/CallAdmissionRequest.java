/*
 * Serializes a call-admission request: write() puts the media mode, the external live id and the
 * common request head into a RequestCallAdmission protobuf message and returns its bytes.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class CallAdmissionRequest extends BaseClientPacket {

    /**
     *  媒体类型
     */
    public int mode;
    /**
     *  联网点播id或者直播电台id
     */
    public String liveId;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestCallAdmission.Builder builder = LZCallPtlbuf.RequestCallAdmission.newBuilder();
        // mode is sent as the message's media field.
        builder.setMedia(mode);
        // liveId goes into the exId field; CallAdmissionTask sets it to the live id followed by
        // "@liveId".
        builder.setExId(liveId);
        builder.setHead(RequestHeaders.buildHead());
        LZCallPtlbuf.RequestCallAdmission requestCallAdmission = builder.build();
        byte[] buf = requestCallAdmission.toByteArray();
        return buf;
    }
}
