/*
 * Binds one ReportRecordRequest and one ReportRecordResponse, created with the protocol, to op
 * 6657 for the base request/response machinery. buildResponse and getResponse both go through
 * getResponseData, which reads the base class's response and casts it.
 */
package com.dorvinia.lizhifm.recordbusiness.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.recordbusiness.request.ReportRecordRequest;
import com.dorvinia.lizhifm.recordbusiness.response.ReportRecordResponse;

public class ReportRecordProtocol extends SceneReqResp {
	private ReportRecordRequest request = new ReportRecordRequest();
	private ReportRecordResponse response = new ReportRecordResponse();

	public ReportRecordProtocol() {
		super();
	}

	@Override
	public ProtoScene buildResponse() {
		// Safe from recursion because getResponseData calls the superclass's buildResponse, not
		// this override.
		return getResponseData();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseData();
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}

	@Override
	public int getOP() {
		// ReportRecordScene reports this same value as its command id.
		return 6657;
	}

	public ReportRecordResponse getResponseData() {
		// The cast holds only if the base buildResponse returns a ReportRecordResponse.
		return (ReportRecordResponse) super.buildResponse();
	}

	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public String getUri() {
		return null;
	}
}
