/*
 * Wraps a single templateId, plus a header from RequestHeaders.buildHead(), in a
 * RequestRecordTemplateDetail message and returns it encoded as bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class RecordTemplateDetailRequest extends BaseClientPacket {
    /**
     * Defaults to 0 when write() runs before it is assigned.
     */
    public long templateId;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestRecordTemplateDetail.Builder builder = LZRecordBusinessPtlbuf.RequestRecordTemplateDetail.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setTemplateId(templateId);
        return builder.build().toByteArray();
    }
}
