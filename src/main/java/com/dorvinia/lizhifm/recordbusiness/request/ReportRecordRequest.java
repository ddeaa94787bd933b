/*
 * Serializes a record report as protobuf bytes: the common request head, the session and record
 * ids, and the report text.
 */
package com.dorvinia.lizhifm.recordbusiness.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class ReportRecordRequest extends BaseClientPacket {

	public long sessionId;
	public long recordId;
	public String reportContent;

	@Override
	public byte[] write() {
		LZRecordBusinessPtlbuf.RequestReportRecordData.Builder data = LZRecordBusinessPtlbuf.RequestReportRecordData.newBuilder();
		// Protobuf builder setters throw on null, so null content is sent as an empty string; ids
		// left unset go out as 0.
		data.setHead(RequestHeaders.buildHead()).setReportContent(reportContent == null ? "" : reportContent).setRecordId(recordId).setSessionId(sessionId);
		return data.build().toByteArray();
	}

}
