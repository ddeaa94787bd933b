/*
 * Pairs a LiveAssistDataRequest packet with a LiveAssistDataScene parser for the SceneReqResp
 * base. createRequestPacket and createResponseParser hand out the same two objects on every call.
 * buildResponse and getResponse both return the typed result of getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveAssistDataRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveAssistDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveAssistDataProtocol extends SceneReqResp {
	/**
	 * Created once per protocol instance, so any state set on it stays for that instance's life.
	 */
	private LiveAssistDataRequest request = new LiveAssistDataRequest();
	private LiveAssistDataScene response = new LiveAssistDataScene();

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
		return 4617;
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
	 * This must call super.buildResponse, because the buildResponse override above delegates here
	 * and calling it would recurse without end.
	 */
	public LiveAssistDataScene getResponseScene() {
		return (LiveAssistDataScene) super.buildResponse();
	}
}
