/*
 * Couples a TarotGameInfoRequest packet with a TarotGameInfoScene parser for SceneReqResp, reusing
 * both instances across calls. Unlike most protocols in this package, reqRespFlag returns 0. Both
 * response getters go through getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotGameInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotGameInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TarotGameInfoProtocol extends SceneReqResp {

	private TarotGameInfoRequest request = new TarotGameInfoRequest();
	/**
	 * The single parser returned by every createResponseParser call.
	 */
	private TarotGameInfoScene response = new TarotGameInfoScene();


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
		return 4817;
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
	 * Returns 0, a value shared only with TarotLotteryResultProtocol among these classes; the rest
	 * return 1.
	 */
	@Override
	public int reqRespFlag() {
		return 0;
	}

	/**
	 * Must go through super, since buildResponse delegates back to this method.
	 */
	public TarotGameInfoScene getResponseScene() {
		return (TarotGameInfoScene) super.buildResponse();
	}
}
