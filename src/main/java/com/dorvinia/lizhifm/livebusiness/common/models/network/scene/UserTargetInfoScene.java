/*
 * Fetches one target user's profile and saves it to user storage. getSceneType copies the two ids
 * and the three ints into the request. onResponse logs the outcome and saves the returned user
 * only when errType is 0, rcode is 0 and a user is present. It then calls endCallback on every
 * path.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.UserTargetInfoProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 根据userid获取目标用户信息
 */
public class UserTargetInfoScene extends NetScene implements ResponseHandle {
	public long userId,targetId;
	public UserTargetInfoProtocol model;
	/**
	 * flag is sent as role and extra is sent as level. type keeps its own name in the request.
	 */
	public int type,flag,extra;

	public UserTargetInfoScene(long userId,long targetId,int type,int flag,int extra) {
		model = new UserTargetInfoProtocol();
		this.userId = userId;
		this.targetId = targetId;
		this.type = type;
		this.flag = flag;
		this.extra = extra;
	}

	@Override
	public int getSceneType() {
		UserTargetInfoRequest request = (UserTargetInfoRequest) model.buildRequest();
		request.userId = userId;
		request.targetId = targetId;
		request.type = type;
		request.role = flag;
		request.level = extra;
        return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
		// The whole reqResp object is logged along with the error values.
		LogUtils.info("ITUserTargetInfoScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, reqResp);
		// Only errType 0 with a non-null reqResp is read; errType 4 is not handled here.
		if (errType == 0 && reqResp != null) {
			com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserTargetInfoScene response =
					(com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserTargetInfoScene) model.buildResponse();
			LZUserPtlbuf.ResponseUserTargetInfo rsp = response.response;
			// A response with no rcode, a non-zero rcode or no user saves nothing.
			if (rsp != null && rsp.hasRcode()) {
				if (rsp.getRcode() == 0 && rsp.hasUser()) {
					UserStorage.getInstance().saveProtoUser(rsp.getUser());
				}
			}
		}
		// This runs after any save, on success and failure alike.
		endCallback.end(errType, errCode, errMsg, UserTargetInfoScene.this);
	}
}
