/*
 * Serializes a request for one voice's details, identified by voiceId, with lastUpdate sent
 * alongside it.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * @Description 节目具体信息请求实体
 */
public class VoiceInfoRequest extends BaseClientPacket {
    public long voiceId;
    public long lastUpdate;
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceInfo.Builder builders = LZPodcastBusinessPtlbuf.RequestVoiceInfo.newBuilder();
        // Both values are sent unchanged, and 0 is written for unset fields.
        builders.setVoiceId(voiceId);
        builders.setLastUpdate(lastUpdate);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
