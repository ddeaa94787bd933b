/*
 * Serializes a voice-filter-list query as protobuf bytes: the common head plus model, OS version
 * and source strings.
 */
package com.dorvinia.lizhifm.recordbusiness.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class VoiceFilterListRequest extends BaseClientPacket {
    public String model;
    public String osVersion;
    public String source;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestVoiceFilterList.Builder data = LZCommonBusinessPtlbuf.RequestVoiceFilterList.newBuilder();
        data.setHead(RequestHeaders.buildHead());
        // These fields get no null check, so a null model, osVersion or source makes the protobuf
        // setter throw a NullPointerException.
        data.setModel(model);
        data.setOsVersion(osVersion);
        data.setSource(source);
        return data.build().toByteArray();
    }

}
