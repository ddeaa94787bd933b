/*
 * Parses a report reply and returns its rcode, or -1 when parsing throws; the exception is logged,
 * not rethrown.
 */
package com.dorvinia.lizhifm.recordbusiness.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ReportRecordResponse extends ProtoScene {

	public LZRecordBusinessPtlbuf.ResponseReportRecordData response184;

	@Override
	public int parseResponse(byte[] data) {
		int errorCode = -1;
		try {
			// If parseFrom throws, response184 keeps its earlier value, which is null before the
			// first successful parse.
			response184 = LZRecordBusinessPtlbuf.ResponseReportRecordData.parseFrom(data);
			errorCode = response184.getRcode();
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return errorCode;
	}
}
