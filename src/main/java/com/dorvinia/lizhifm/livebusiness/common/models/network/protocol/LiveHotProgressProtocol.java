/*
 * Binds a LiveHotProgressRequest packet and a GetLiveHotProgressScene parser to SceneReqResp. The
 * same objects are returned on every call. Both response accessors funnel through
 * getResponseScene, which casts the base's result.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveHotProgressRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.GetLiveHotProgressScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveHotProgressProtocol extends SceneReqResp {
	/**
	 * Kept for the protocol's lifetime and returned unchanged by createRequestPacket.
	 */
	private LiveHotProgressRequest request = new LiveHotProgressRequest();
	private GetLiveHotProgressScene response = new GetLiveHotProgressScene();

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
	 * The value 4619 is not shared with any other protocol class shown here.
	 */
	@Override
	public int getOP() {
		return 4619;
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
	 * Because buildResponse routes here, this has to reach the base version through super. A
	 * result of another ProtoScene type makes the cast throw ClassCastException.
	 */
	public GetLiveHotProgressScene getResponseScene() {
		return (GetLiveHotProgressScene) super.buildResponse();
	}
}
