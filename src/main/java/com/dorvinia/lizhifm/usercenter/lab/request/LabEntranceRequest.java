/*
 * Serializes a lab entrance list request: the caller sets page and timestamp, then write() builds
 * the protobuf with a common request head and returns its bytes.
 */
package com.dorvinia.lizhifm.usercenter.lab.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class LabEntranceRequest extends BaseClientPacket {
    public int page;
    public String timestamp;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestGetLabEntranceList.Builder builder = LZPodcastBusinessPtlbuf.RequestGetLabEntranceList.newBuilder();
        // timestamp must be set before write(), because protobuf builder setters throw a
        // NullPointerException on a null string.
        builder.setTimestamp(timestamp);
        builder.setPage(page);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
