/*
 * Fills in the SceneReqResp hooks with constant answers: op code 8, a null uri, request-response
 * flag 1, and the same two objects on every call of the create methods.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.FeedBackRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.FeedBackScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 8 pairing a FeedBackRequest with a FeedBackScene parser. Each scene instance
 * creates both once and keeps them.
 */
public class FeedBackProtocol extends SceneReqResp {
    private FeedBackRequest request = new FeedBackRequest();
	private FeedBackScene response = new FeedBackScene();

	@Override
	public int getOP() {
		return 8;
	}

	@Override
	public String getUri() {
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		// Returns the field itself rather than a new packet, so a second use of this scene hands
		// back the same request object.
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
