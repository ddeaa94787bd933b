/*
 * Encodes a polling request for a live room's waiting users. write() sets the shared header and
 * liveId, adds the token only when it is not blank or null, sets cursor, and returns the protobuf
 * bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class FunModeWaitingUsersPollingRequest extends BaseClientPacket {
    public long liveId;
    public long cursor;
    public String token;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        if (!StringUtils2.isBlankOrNull(token)) {
            builder.setToken(token);
        }
        // Setting cursor after the token does not change the encoded bytes, because protobuf
        // writes fields in field-number order, not in the order they are set.
        builder.setCursor(cursor);
        return builder.build().toByteArray();
    }
}
