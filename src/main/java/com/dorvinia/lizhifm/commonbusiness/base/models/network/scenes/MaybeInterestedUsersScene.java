/*
 * Request packet for the maybe-interested user list. Callers set the public count and keyword
 * fields first, then write copies them and the common head into protobuf bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class MaybeInterestedUsersScene extends BaseClientPacket {

    public int count;

    public String keyword;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestMaybeInterestedUserList.Builder builder = LZCommonBusinessPtlbuf.RequestMaybeInterestedUserList.newBuilder();
        builder.setCount(count);
        // keyword must be assigned first, because protobuf builder setters throw
        // NullPointerException on a null string.
        builder.setKeyword(keyword);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
