/*
 * Sends a request that sets the relation between a user and a target user, then hands the server's
 * result to the end callback without changing any local state. The constructor builds the request
 * and registers it with setReqResp. getSceneType copies the three fields into the packet and
 * dispatches it.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.UserRelationPacket;
import com.dorvinia.lizhifm.common.netwoker.scenes2.UpdateUserRelationReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 好友关系设置
 */
public class UserRelationScene extends NetScene<LZCommonBusinessPtlbuf.ResponseUpdateUserRelation> implements ResponseHandle {

	public UpdateUserRelationReqResp request;

	public long targetId;

	public int relation;

	public long userId;

	public UserRelationScene(long userId, long targetId, int relation) {
		super();
		request = new UpdateUserRelationReqResp();
		this.userId = userId;
		this.targetId = targetId;
		this.relation = relation;
		this.setReqResp(request);
	}

	@Override
	public int getSceneType() {
		// The fields are read at dispatch time, so values assigned to the public fields after
		// construction but before this call are the ones sent.
		UserRelationPacket packet = (UserRelationPacket)request.getRequest();
		packet.userId = userId;
		packet.targetUserId = targetId;
		packet.relation = relation;
		return dispatch(this.request, this);
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {

		endCallback.end(errType, errCode, errMsg, this);

	}

	@Override
	public int getCmdId() {
		return request.getOP();
	}
}
