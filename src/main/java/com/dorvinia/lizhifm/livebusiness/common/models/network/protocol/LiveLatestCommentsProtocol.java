/*
 * Connects a LiveLatestCommentsRequest packet and a LiveLatestCommentsScene parser to
 * SceneReqResp, reusing those two instances for every call. buildResponse and getResponse both
 * return getResponseScene's cast of the base response.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveLatestCommentsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveLatestCommentsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveLatestCommentsProtocol extends SceneReqResp {
	private LiveLatestCommentsRequest request = new LiveLatestCommentsRequest();
	/**
	 * This one parser instance is what createResponseParser returns each time.
	 */
	private LiveLatestCommentsScene response = new LiveLatestCommentsScene();

	@Override
	public ProtoScene buildResponse() {
		return getResponseScene();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseScene();
	}

	@Override
	public int getOP() {
		return 4618;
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

	/**
	 * Returns 1, as most protocols in this package do, unlike the two Tarot protocols that return
	 * 0.
	 */
	@Override
	public int reqRespFlag() {
		return 1;
	}

	/**
	 * This uses super so that the delegating override above is bypassed. The cast fails with
	 * ClassCastException on any other scene type.
	 */
	public LiveLatestCommentsScene getResponseScene() {
		return (LiveLatestCommentsScene) super.buildResponse();
	}
}
