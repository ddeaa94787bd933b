/*
 * Copies one bound platform account from protobuf and tags it with the owner's user id, which the
 * caller supplies.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class SocialPlatform {
    public int platId;
    public String url;
    public long userId;
    public String nickName;

    /** A third-party account bound to userId, as the server lists it. */
    public static SocialPlatform copyFromPb(LZModelsPtlbuf.socialPlatform src, long userId) {
        SocialPlatform dst = new SocialPlatform();
        // Set unconditionally, so userId is kept even when every message field is absent.
        dst.userId = userId;
        if (src.hasPlatId()) dst.platId = src.getPlatId();
        if (src.hasUrl()) dst.url = src.getUrl();
        if (src.hasNickName()) dst.nickName = src.getNickName();
        return dst;
    }
}
