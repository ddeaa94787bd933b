/*
 * Serializes an update of one page-show setting: write() puts a request header plus a key and
 * value pair into a protobuf message and returns the encoded bytes.
 */
package com.dorvinia.lizhifm.activities.settings.model;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UpdateMyPageShowSettingsRequest extends BaseClientPacket {

    /**
     * Both fields are read only inside write(), so set them before the packet is written; unset
     * ones go out as 0.
     */
    public int key;
    public int value;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUpdateMyPageShowSettings.Builder builder = LZPodcastBusinessPtlbuf.RequestUpdateMyPageShowSettings.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setKey(key).setValue(value);
        return builder.build().toByteArray();
    }
}
