/*
 * Encodes one fun-mode polling request for a live room. write() sets the shared header, liveId and
 * cursor, adds token only when one is present, and returns the protobuf bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class FunModePollingRequest extends BaseClientPacket {
    public long liveId;
    public long cursor;
    public String token;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModePolling.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModePolling.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setCursor(cursor);
        // A null, empty or blank token is left out of the message entirely, so no token field is
        // sent.
        if (!StringUtils2.isBlankOrNull(token)) {
            builder.setToken(token);
        }
        return builder.build().toByteArray();
    }

}
