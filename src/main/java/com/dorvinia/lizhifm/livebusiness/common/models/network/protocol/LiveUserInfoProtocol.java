/*
 * Hands SceneReqResp a fixed request and parser pair and reports op 4614, a null URI and flag 1,
 * leaving buildResponse and getResponse to the base.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveUserInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 4614. It has no typed getter, so callers get the base ProtoScene and must cast to
 * LiveUserInfoScene.
 */
public class LiveUserInfoProtocol extends SceneReqResp {

	private LiveUserInfoRequest request = new LiveUserInfoRequest();
	private LiveUserInfoScene response = new LiveUserInfoScene();


	@Override
	public int getOP() {
		return 4614;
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
		// Each call returns the one parser created with this instance, never a fresh one.
		return response;
	}

	@Override
	public int reqRespFlag() {
		// Flag 1, where ManageUserProtocol and PubLiveProtocol return 0.
		return 1;
	}
}
