/*
 * Encodes templateId and recordId, together with a header, as a RequestTemplateRecord message, and
 * write() returns the bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class TemplateRecordRequest extends BaseClientPacket {
    public long templateId;
    public long recordId;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestTemplateRecord.Builder builder = LZRecordBusinessPtlbuf.RequestTemplateRecord.newBuilder();
        // Setting the header last changes nothing in the output, because protobuf writes fields in
        // field-number order, not in call order.
        builder.setRecordId(recordId).setTemplateId(templateId).setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
