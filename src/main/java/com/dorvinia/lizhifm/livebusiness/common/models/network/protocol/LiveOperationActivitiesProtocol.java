/*
 * Supplies SceneReqResp with its request packet and response parser plus three fixed settings: op
 * 379, a null URI and flag 1. It overrides only these five hooks, so buildResponse and getResponse
 * come straight from the base.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveOperationActivitiesRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveOperationActivitiesScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 379. Without a typed getter, callers receive the base ProtoScene and must cast to
 * LiveOperationActivitiesScene themselves.
 */
public class LiveOperationActivitiesProtocol extends SceneReqResp {

	private LiveOperationActivitiesRequest request = new LiveOperationActivitiesRequest();
	private LiveOperationActivitiesScene response = new LiveOperationActivitiesScene();


	@Override
	protected BaseClientPacket createRequestPacket() {
		// Returns the field, not a new object, so values set on the request stay set until
		// overwritten.
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}

	@Override
	public int getOP() {
		return 379;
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
