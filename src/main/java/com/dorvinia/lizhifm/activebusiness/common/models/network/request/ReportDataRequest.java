/*
 * Builds the protobuf bytes for a data report in write(). The bytes hold the shared request head
 * and the content string passed to the constructor.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class ReportDataRequest extends BaseClientPacket {

    // 上报的内容
    private String content;

    /**
     * The content is stored exactly as given and is read only later, when write() builds the
     * message.
     */
    public ReportDataRequest(String content) {
        this.content = content;
    }

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestReportData.Builder builder = LZCommonBusinessPtlbuf.RequestReportData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setContent(this.content);
        return builder.build().toByteArray();
    }
}
