/*
 * Wires PubLiveRequest and PubLiveScene into SceneReqResp under op 373 with a null URI and flag 0,
 * leaving buildResponse and getResponse to the base.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.PubLiveRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.PubLiveScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 373. Its request and parser are created once and reused, with no typed response
 * getter.
 */
public class PubLiveProtocol extends SceneReqResp {
	
	private PubLiveRequest request = new PubLiveRequest();
	private PubLiveScene response = new PubLiveScene();
	
	@Override
	public int getOP() {
		return 373;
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
		// Flag 0, shared with ManageUserProtocol, TarotGameInfoProtocol and
		// TarotLotteryResultProtocol; the other protocols here return 1.
		return 0;
	}
}
