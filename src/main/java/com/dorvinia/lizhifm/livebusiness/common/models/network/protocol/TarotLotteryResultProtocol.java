/*
 * Gives SceneReqResp a TarotLotteryResultRequest packet and a TarotLotteryResultScene parser,
 * reused on every call for the instance's lifetime. As with TarotGameInfoProtocol, reqRespFlag
 * returns 0 rather than 1. Both response getters return getResponseScene's typed value.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotLotteryResultRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotLotteryResultScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TarotLotteryResultProtocol extends SceneReqResp {

	private TarotLotteryResultRequest request = new TarotLotteryResultRequest();
	/**
	 * The same parser instance is returned each time createResponseParser runs.
	 */
	private TarotLotteryResultScene response = new TarotLotteryResultScene();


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
		return 4818;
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
	 * Returns 0, matching TarotGameInfoProtocol and differing from the other classes here.
	 */
	@Override
	public int reqRespFlag() {
		return 0;
	}

	/**
	 * super is needed because this class's buildResponse calls here. A null base result is
	 * returned as null, while another type throws ClassCastException.
	 */
	public TarotLotteryResultScene getResponseScene() {
		return (TarotLotteryResultScene) super.buildResponse();
	}
}
