/*
 * Fetches a user's profile by userId and type and stores it locally. getSceneType copies both
 * values into the request and dispatches. On errType 0 and rcode 0 with a user present, the user
 * and its social platform profiles are written in one database transaction. endCallback runs in
 * every case.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.packets.UserInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UserInfoReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UserInfoResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class UserInfoScene extends NetScene implements ResponseHandle {

	public long userId;
	public int type;
	public UserInfoReqResp request = new UserInfoReqResp();

	public UserInfoScene(long userId, int type) {
		this.userId = userId;
		this.type = type;
	}

	@Override
	public int getSceneType() {
		UserInfoRequest req = (UserInfoRequest) this.request.buildRequest();
		req.userId = userId;
		req.type = type;
		return dispatch(request, this);
	}

	@Override
	public int getCmdId() {
		return this.request.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
		// Only errType 0 is accepted; a response without a user stores nothing.
		if ((errType == 0) && reqResp != null) {
			LZUserPtlbuf.ResponseUserInfo response = ((UserInfoResponse) reqResp.getResponse()).responseUserInfo;
			if (response != null && response.getRcode() == 0) {
				if (response.hasUser()) {
					// setTransactionSuccessful is reached only when both writes finish without
					// throwing; endTransaction in finally closes the transaction either way.
					int transactionId = DatabaseManager.getInstance().beginTransaction();
					try {
						LZModelsPtlbuf.user user = response.getUser();
						UserStorage.getInstance().saveProtoUser(user);
						// Platform profiles are keyed by the id inside the returned user, not by
						// this scene's userId.
						ServiceLocator.SocialServices.socialModuleDB.getSocialPlatStorage().addPlatProfiles(user.getId(), user.getSocialPlatformsList());
						DatabaseManager.getInstance().setTransactionSuccessful(transactionId);
					} catch (Exception e) {
						LogUtils.error(e);
					} finally {
						DatabaseManager.getInstance().endTransaction(transactionId);
					}
				}
			}
		}
		this.endCallback.end(errType, errCode, errMsg, this);
	}
}
