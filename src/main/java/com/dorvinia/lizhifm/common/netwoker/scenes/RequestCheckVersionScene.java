/*
 * Sends the given integer as the version field of a check-version request and passes only the
 * error result to the end callback. The response body is not read here. The value is copied into a
 * freshly built request each time getSceneType runs.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.CheckVersionRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.CheckVersionReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class RequestCheckVersionScene extends NetScene implements ResponseHandle {

	/**
	 * Never passed to setReqResp; getSceneType hands it to dispatch directly.
	 */
	public CheckVersionReqResp request;

	public int value;

	public RequestCheckVersionScene(int value){
		request = new CheckVersionReqResp();
		this.value = value;
	}

	@Override
	public int getSceneType() {
		CheckVersionRequest checkVersionRequest = (CheckVersionRequest) request.buildRequest();
		checkVersionRequest.version = this.value;
		return dispatch(this.request, this);
	}

	@Override
	public void onResponse(int type, int errType, int errCode, String errMsg,
			ITReqResp reqResp) {
		endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public int getCmdId() {
		return request.getOP();
	}
}
