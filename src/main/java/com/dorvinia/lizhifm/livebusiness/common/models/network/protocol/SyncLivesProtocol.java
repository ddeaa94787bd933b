/*
 * Hooks a SyncLivesRequest packet and a SyncLivesScene parser into SceneReqResp, returning those
 * same instances each time they are requested. Both response accessors return getResponseScene's
 * cast of the base result.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLivesScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SyncLivesProtocol extends SceneReqResp {

	private SyncLivesRequest request = new SyncLivesRequest();
	/**
	 * createResponseParser hands back this one instance on every call.
	 */
	private SyncLivesScene response = new SyncLivesScene();

	@Override
	public ProtoScene buildResponse() {
		return getResponseScene();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseScene();
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}


	/**
	 * Unlike the 46xx and 48xx codes of the sibling classes, this protocol returns 369.
	 */
	@Override
	public int getOP() {
		return 369;
	}

	@Override
	public String getUri() {
		return null;
	}

	@Override
	public int reqRespFlag() {
		return 1;
	}

	/**
	 * Uses super.buildResponse because buildResponse here delegates to this method.
	 */
	public SyncLivesScene getResponseScene() {
		return (SyncLivesScene) super.buildResponse();
	}
}
