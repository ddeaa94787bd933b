/*
 * Serializes a query for a user's latest lives, with head, user id, limit and optional extra, into
 * RequestUserLatestLive bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestUserLatestLive;

public class UserLatestLiveRequest extends BaseClientPacket {
    public long userId;
    public int limit;
    public String extra;

    @Override
    public byte[] write() {
        RequestUserLatestLive.Builder builder = RequestUserLatestLive.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setUserId(userId);
        builder.setLimit(limit);
        // Only extra is optional. userId and limit are always set, as 0 when unset.
        if (extra != null) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
