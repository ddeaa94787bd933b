/*
 * Hands SceneReqResp a TarotCardsInfoRequest packet and a TarotCardsInfoScene parser. Both are
 * created once per protocol and returned as the same objects on every call. buildResponse and
 * getResponse both return getResponseScene's typed cast of the base response.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotCardsInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotCardsInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TarotCardsInfoProtocol extends SceneReqResp {

	/**
	 * One packet per protocol instance, shared by every createRequestPacket call.
	 */
	private TarotCardsInfoRequest request = new TarotCardsInfoRequest();
	private TarotCardsInfoScene response = new TarotCardsInfoScene();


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
		return 4816;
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
	 * Returns 1, unlike the neighbouring TarotGameInfoProtocol and TarotLotteryResultProtocol,
	 * which return 0.
	 */
	@Override
	public int reqRespFlag() {
		return 1;
	}

	/**
	 * super avoids endless recursion through the override; another scene type makes the cast throw
	 * ClassCastException.
	 */
	public TarotCardsInfoScene getResponseScene() {
		return (TarotCardsInfoScene) super.buildResponse();
	}
}
