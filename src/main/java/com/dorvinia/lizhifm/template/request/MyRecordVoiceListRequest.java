/*
 * Serializes type and title with a request header into a RequestMyRecordVoiceList message,
 * building a new message on every call to write().
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class MyRecordVoiceListRequest extends BaseClientPacket {
    public int type;
    public String title;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestMyRecordVoiceList.Builder builder = LZRecordBusinessPtlbuf.RequestMyRecordVoiceList.newBuilder();
        // A null title is sent as an empty string, since the protobuf setter does not accept null.
        builder.setHead(RequestHeaders.buildHead()).setType(type).setTitle(title == null ? "" : title);
        return builder.build().toByteArray();
    }
}
