/*
 * Encodes offset and tagName with a request header as a RequestRecordVoiceList message, and
 * write() returns the bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class RecordVoiceListRequest extends BaseClientPacket {
    public int offset;
    public String tagName;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestRecordVoiceList.Builder builder = LZRecordBusinessPtlbuf.RequestRecordVoiceList.newBuilder();
        // A null tagName is sent as an empty string instead of failing in the setter.
        builder.setHead(RequestHeaders.buildHead()).setOffset(offset).setTagName(tagName == null ? "" : tagName);
        return builder.build().toByteArray();
    }
}
