/*
 * Backs LivePropFansOfferRanksScene, which casts the built request to PropFansOfferRanksRequest
 * and writes liveId, rankType, offset and limit into it before dispatch. This class itself only
 * returns its two stored objects and the fixed URI and flag.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.PropFansOfferRanksRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.PropFansOfferRanksScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 159 pairing PropFansOfferRanksRequest with PropFansOfferRanksScene. There is no
 * typed getter, so callers must cast the base ProtoScene themselves.
 */
public class PropFansOfferRanksProtocol extends SceneReqResp {
	/**
	 * Kept for the life of the instance and returned by createRequestPacket on each call.
	 */
	private PropFansOfferRanksRequest request = new PropFansOfferRanksRequest();
	private PropFansOfferRanksScene response = new PropFansOfferRanksScene();
	
	@Override
	public int getOP() {
		return 159;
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
}
