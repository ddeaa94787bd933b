/*
 * Serializes a request for one general user setting, picked by key, into protobuf bytes: write()
 * sets a request header and the key, then encodes the built message.
 */
package com.dorvinia.lizhifm.activities.settings.model;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GeneralUserSettingRequest extends BaseClientPacket {

    public int key;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestGeneralUserSetting.Builder builder = LZPodcastBusinessPtlbuf.RequestGeneralUserSetting.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Reads key only when write() runs; a field never assigned is sent as 0.
        builder.setKey(key);
        return builder.build().toByteArray();
    }
}
