/*
 * Provides SceneReqResp with a LiveShareInfoRequest packet and a LiveShareInfoScene parser,
 * keeping both for the object's lifetime and returning them on every call. buildResponse and
 * getResponse delegate to getResponseScene for a typed result.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveShareInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveShareInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveShareInfoProtocol extends SceneReqResp {

	/**
	 * Built with the protocol; any state placed on it stays until the instance is dropped.
	 */
	private LiveShareInfoRequest request = new LiveShareInfoRequest();
	private LiveShareInfoScene response = new LiveShareInfoScene();

	@Override
	public ProtoScene buildResponse() {
		return getResponseScene();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseScene();
	}

	/**
	 * No other protocol here returns 4621.
	 */
	@Override
	public int getOP() {
		return 4621;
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
	 * Reaches the base through super to avoid the override recursing. A mismatched type throws
	 * ClassCastException, and null passes through as null.
	 */
	public LiveShareInfoScene getResponseScene() {
		return (LiveShareInfoScene) super.buildResponse();
	}
}
