/*
 * Sets up SceneReqResp with a TarotLotteryHornsRequest packet and a TarotLotteryHornsScene parser,
 * made once and returned unchanged each call. buildResponse and getResponse both yield the base
 * response cast by getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotLotteryHornsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotLotteryHornsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TarotLotteryHornsProtocol extends SceneReqResp {

	/**
	 * Lives as long as the protocol; createRequestPacket returns this exact object.
	 */
	private TarotLotteryHornsRequest request = new TarotLotteryHornsRequest();
	private TarotLotteryHornsScene response = new TarotLotteryHornsScene();


	@Override
	public ProtoScene buildResponse() {
		return getResponseScene();
	}

	@Override
	public NetResponse getResponse() {
		return getResponseScene();
	}

	/**
	 * Code 4819 sits between 4818 and the other Tarot codes 4816 and 4817, and no class here
	 * repeats it.
	 */
	@Override
	public int getOP() {
		return 4819;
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
	 * Calling buildResponse instead of super.buildResponse would recurse without end. The cast
	 * throws ClassCastException on a mismatched scene.
	 */
	public TarotLotteryHornsScene getResponseScene() {
		return (TarotLotteryHornsScene) super.buildResponse();
	}
}
