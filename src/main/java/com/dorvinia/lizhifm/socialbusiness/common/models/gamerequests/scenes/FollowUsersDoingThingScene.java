/*
 * Serializes a request for followed users: doingType is written into the count field and keyword
 * into the timestamp field, and a standard header is always added.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class FollowUsersDoingThingScene extends BaseClientPacket {

    public String keyword;
    public int doingType;

    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestGetFollowUsersDoingThing.Builder builder
                = LZSNSBusinessPtlbuf.RequestGetFollowUsersDoingThing.newBuilder();
        builder.setCount(doingType);
        // A null keyword leaves the timestamp field unset. An empty string is still written.
        if (keyword != null) {
            builder.setTimestamp(keyword);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
