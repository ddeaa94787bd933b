/*
 * Serializes one ad command report into a request message. write() copies each non-null string
 * field into its builder field, always sets the report type and a fresh request head, then returns
 * the built bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * 广告cmd数据
 */

public class AdCmdReportRequest extends BaseClientPacket {
    public String adId;
    public String sessionId;
    public String cmd;
    public String ext;
    public String extra;
    public int reportType;
    public String params;

    @Override
    public byte[] write() {
        LZAdPtlbuf.RequestAdCmdReportData.Builder builder = LZAdPtlbuf.RequestAdCmdReportData.newBuilder();
        if (adId != null) {
            builder.setAdid(adId);
        }
        // sessionId is carried in the sub-ad-id field and cmd in the report-id field. A null
        // string skips its setter, so that field stays unset.
        if (sessionId != null) {
            builder.setSubAdid(sessionId);
        }
        if (cmd != null) {
            builder.setReportId(cmd);
        }
        if (ext != null) {
            builder.setExtStr(ext);
        }
        if (extra != null) {
            builder.setReportExtStr(extra);
        }
        builder.setScode(reportType);
        if (params != null) {
            builder.setResultDesc(params);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

}
