/*
 * Serializes a request for the page-show settings into protobuf bytes. The message holds only the
 * request header, which is built each time write() runs.
 */
package com.dorvinia.lizhifm.activities.settings.model;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MyPageShowSettingsRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        // A fresh builder on every call means nothing carries over from an earlier write.
        LZPodcastBusinessPtlbuf.RequestMyPageShowSettings.Builder builder = LZPodcastBusinessPtlbuf.RequestMyPageShowSettings.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
