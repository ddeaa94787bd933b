/*
 * Serializes a user-info request: write() puts the shared packet head from getPbHead and userId
 * into a RequestLKitAccessUserInfo protobuf message.
 */
package com.dorvinia.lizhi.lzauthorize.requests;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class AccessUserInfoRequest extends BaseClientPacket {

    /**
     * If never assigned, this stays 0 and 0 is sent.
     */
    public long userId;

    @Override
    public byte[] write() {
        LKitPassport.RequestLKitAccessUserInfo.Builder builder = LKitPassport.RequestLKitAccessUserInfo.newBuilder();
        builder.setHead(getPbHead());
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
