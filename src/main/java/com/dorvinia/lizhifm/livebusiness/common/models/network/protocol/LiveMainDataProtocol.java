/*
 * Feeds SceneReqResp a LiveMainDataRequest packet and a LiveMainDataScene parser, built once and
 * returned unchanged on each call. getResponseScene casts the base's built response, and both
 * response getters return that typed value.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveMainDataRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveMainDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveMainDataProtocol extends SceneReqResp {
	/**
	 * The packet is shared by all createRequestPacket calls on this instance.
	 */
	private LiveMainDataRequest request = new LiveMainDataRequest();
	private LiveMainDataScene response = new LiveMainDataScene();

	@Override
	public ProtoScene buildResponse() {
		return getResponseScene();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseScene();
	}

	/**
	 * 4616 is unique among the operation codes in this package.
	 */
	@Override
	public int getOP() {
		return 4616;
	}

	@Override
	public String getUri() {
		return null;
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
	public int reqRespFlag() {
		return 1;
	}
	
	/**
	 * Needs super, because buildResponse in this class calls back here.
	 */
	public LiveMainDataScene getResponseScene() {
		return (LiveMainDataScene) super.buildResponse();
	}
}
