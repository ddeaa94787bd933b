/*
 * write() puts the requested call-switch status, the live or broadcast id and the common request
 * head into a RequestEnableLiveCall protobuf message and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class EnableLiveCallRequest extends BaseClientPacket {

    /**
     *  更新通话开关，0表示彻底拒接，1表示开始接受任何来电，2表示只接受关注的人或者粉丝的电话
     */
    public int status;
    /**
     * 广播id或者直播id，
     */
    public long callId;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestEnableLiveCall.Builder builder = LZCallPtlbuf.RequestEnableLiveCall.newBuilder();
        // status is sent as the enable field, using the 0, 1 and 2 values described on the field.
        builder.setEnable(status);
        builder.setHead(RequestHeaders.buildHead());
        // callId is written into the message's liveId field.
        builder.setLiveId(callId);
        LZCallPtlbuf.RequestEnableLiveCall requestEnableLiveCall = builder.build();
        byte[] buf = requestEnableLiveCall.toByteArray();
        return buf;
    }

}
