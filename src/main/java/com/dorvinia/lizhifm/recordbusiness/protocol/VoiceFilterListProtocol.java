/*
 * Binds one VoiceFilterListRequest and one VoiceFilterListResponse, created with the protocol, to
 * op 5152. It mirrors ReportRecordProtocol except that reqRespFlag returns 1. Both response
 * getters go through getVoiceFilterResponse, which casts the base class's response.
 */
package com.dorvinia.lizhifm.recordbusiness.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.recordbusiness.request.VoiceFilterListRequest;
import com.dorvinia.lizhifm.recordbusiness.response.VoiceFilterListResponse;

public class VoiceFilterListProtocol extends SceneReqResp {
	private VoiceFilterListRequest request = new VoiceFilterListRequest();
	private VoiceFilterListResponse response = new VoiceFilterListResponse();

	public VoiceFilterListProtocol() {
		super();
	}

	@Override
	public ProtoScene buildResponse() {
		// getVoiceFilterResponse calls super.buildResponse, so this override does not call itself.
		return getVoiceFilterResponse();
	}

	@Override
	public NetResponse getResponse() {
		return getVoiceFilterResponse();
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
		// VoiceFilterListScene.getCmdId hard-codes the same 5152, so changing one means changing
		// the other.
		return 5152;
	}

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public String getUri() {
		return null;
	}

	public VoiceFilterListResponse getVoiceFilterResponse() {
		// The cast holds only if the base buildResponse returns a VoiceFilterListResponse.
		return (VoiceFilterListResponse) super.buildResponse();
	}
}
