/*
 * Hands SceneReqResp one ManageUserRequest and one ManageUserScene, reported under op 100 with a
 * null URI and flag 0. No response getter is added, so callers work through the base methods.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.ManageUserRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.ManageUserScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 100. Its fields are declared with base types, so ManageUserRequest-specific members
 * need a cast here.
 */
public class ManageUserProtocol extends SceneReqResp {

	private BaseClientPacket request = new ManageUserRequest();
	private ProtoScene response = new ManageUserScene();
	
	@Override
	public int getOP() {
		return 100;
	}

	@Override
	public String getUri() {
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		// Gives back the same object each time, so every send from this instance reuses it.
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}

	@Override
	public int reqRespFlag() {
		// Returns 0, where LiveUserInfoProtocol and SyncLiveCommentsProtocol return 1.
		return 0;
	}
}
