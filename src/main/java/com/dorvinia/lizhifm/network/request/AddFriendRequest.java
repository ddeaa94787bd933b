/*
 * Builds a friend-add request from friendType and userId plus a fresh request head, and returns
 * its serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class AddFriendRequest extends BaseClientPacket {

    public int sourceType;

    public int friendType;
    public long userId;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestAddFriend.Builder builder = LZUserPtlbuf.RequestAddFriend.newBuilder();
        // Both values are primitives, so a caller that never assigns them sends 0.
        builder.setFriendType(friendType);
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }

}
