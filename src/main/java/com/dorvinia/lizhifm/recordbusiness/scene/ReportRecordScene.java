/*
 * Holds the session id, record id and report text given to the constructor. getSceneType copies
 * them into the protocol's request and dispatches the protocol with this scene as handler.
 * onResponse passes the outcome to endCallback.
 */
package com.dorvinia.lizhifm.recordbusiness.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.recordbusiness.protocol.ReportRecordProtocol;
import com.dorvinia.lizhifm.recordbusiness.request.ReportRecordRequest;

public class ReportRecordScene extends NetScene implements ResponseHandle {

	private long sessionId;
	private long recordId;
	private String reportContent;

	public ReportRecordProtocol protocol = new ReportRecordProtocol();

	public ReportRecordScene(long sessionId, long recordId, String reportContent) {
		super();
		this.sessionId = sessionId;
		this.recordId = recordId;
		this.reportContent = reportContent;
	}

	@Override
	public int getSceneType() {
		// The values are copied into the request each time this runs, then the dispatch result is
		// returned.
		ReportRecordRequest request = (ReportRecordRequest) protocol.buildRequest();
		request.sessionId = this.sessionId;
		request.recordId = this.recordId;
		request.reportContent = this.reportContent;
		return dispatch(protocol, this);
	}

	@Override
	public int getCmdId() {
		// Read from the protocol, so the command id always matches the protocol's op.
		return protocol.getOP();
	}

	@Override
	public void onResponse(int op, int errCode, int errType, String emsg, ITReqResp resp) {
		// The resp argument is unused; the parsed reply stays reachable through the public
		// protocol field.
		endCallback.end(errCode, errType, emsg, this);
	}

}
