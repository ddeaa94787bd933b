/*
 * Hands SceneReqResp one SyncLiveCommentsRequest and one SyncLiveCommentsScene and reports op
 * 4609, a null URI and flag 1. Its getters are declared in a different order from its neighbours,
 * but each stands alone, so the order has no effect.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLiveCommentsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLiveCommentsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 4609. It has no typed getter, so callers receive the base ProtoScene and must cast
 * to SyncLiveCommentsScene.
 */
public class SyncLiveCommentsProtocol extends SceneReqResp {

	private SyncLiveCommentsRequest request = new SyncLiveCommentsRequest();
	private SyncLiveCommentsScene response = new SyncLiveCommentsScene();

	@Override
	public int getOP() {
		return 4609;
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		// Returns the stored field, not a new packet, so every send from this instance shares it.
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}

	@Override
	public String getUri() {
		return null;
	}

	@Override
	public int reqRespFlag() {
		return 1;
	}
}
