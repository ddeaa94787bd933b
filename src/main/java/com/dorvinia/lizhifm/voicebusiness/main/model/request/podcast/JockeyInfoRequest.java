/*
 * Serializes a jockey-info request that holds the common head and the jockeyId. Set jockeyId
 * before calling write, because an unset value is zero.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyInfo;

public class JockeyInfoRequest extends BaseClientPacket{
    public long jockeyId;

    @Override
    public byte[] write() {
        RequestJockeyInfo.Builder builder = RequestJockeyInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setJockeyId(jockeyId);
        return builder.build().toByteArray();
    }
}
