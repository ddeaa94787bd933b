/*
 * Fetches extended user info for userId and type and caches it. getSceneType fills and dispatches
 * the request. When errCode is 0 and the response carries user-plus data, that data and any
 * relation are written in one transaction. endCallback runs in every case.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.netwoker.packets.UserPlusInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UserPlusInfoReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UserPlusInfoResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class UserPlusInfoScene extends NetScene implements ResponseHandle{
	public UserPlusInfoReqResp request = new UserPlusInfoReqResp();
	public long userId;
	public int type;

	public UserPlusInfoScene(long userId, int type) {
		this.userId = userId;
		this.type = type;
	}

	@Override
	public int getSceneType() {
		UserPlusInfoRequest req = (UserPlusInfoRequest) request.buildRequest();
		req.userId = userId;
		req.type = type;
		return dispatch(request, this);
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
		// Gate is errCode 0 with a non-null reqResp; the parsed response comes from the scene's
		// own request object.
		if (errCode == 0 && reqResp != null) {
			LZCommonBusinessPtlbuf.ResponseUserPlusInfo resp = ((UserPlusInfoResponse) request.buildResponse()).responseUserPlusInfo;
			if (resp.hasUserPlus()) {
				// Both saves share one transaction, which is marked successful only if neither
				// throws; finally always ends it.
				int transaction = DatabaseManager.getInstance().beginTransaction();
				try {
					UserPlusStorage.getInstance().saveProto(resp.getUserPlus());
					if (resp.hasRelation()) {
						// The relation is saved only when present, converted through
						// UsersRelation.copyFrom first.
						UsersRelationStorage.getInstance().saveRelation(UsersRelation.copyFrom(resp.getRelation()));
					}
					DatabaseManager.getInstance().setTransactionSuccessful(transaction);
				} catch (Exception e) {
					LogUtils.error(e);
				} finally {
					DatabaseManager.getInstance().endTransaction(transaction);
				}
			}
		}
		this.endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public int getCmdId() {
		return request.getOP();
	}
}
