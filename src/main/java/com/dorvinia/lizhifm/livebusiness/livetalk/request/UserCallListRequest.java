/*
 * Serializes a paged call-list request made of the last call id seen, a user id, a page size and
 * the common request head.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class UserCallListRequest extends BaseClientPacket {

    /**
     * 通话最后一个id，第一次加载为0
     */
    public long lastId;
    public long userId;
    public int count;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestUserCallList.Builder builder = LZCallPtlbuf.RequestUserCallList.newBuilder();
        // A lastId of 0, the first-load value, is left unset so the message carries no liveId; for
        // example, lastId 42 is sent as liveId 42.
        if (lastId != 0) {
            builder.setLiveId(lastId);
        }
        // userId is written into the timeStamp field.
        builder.setTimeStamp(userId);
        // count is written into the state field.
        builder.setState(count);
        builder.setHead(RequestHeaders.buildHead());
        LZCallPtlbuf.RequestUserCallList requestUserCallList = builder.build();
        byte[] buf = requestUserCallList.toByteArray();
        return buf;
    }
}
