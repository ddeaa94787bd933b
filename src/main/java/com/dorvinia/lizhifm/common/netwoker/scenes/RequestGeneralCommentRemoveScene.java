/*
 * Registers its GeneralCommentRemoveReqResp at construction, copies the two public fields into the
 * packet at send time, and returns the dispatch result to the caller. onResponse only relays the
 * error type, code and message, with this scene, to endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.GeneralCommentRemoveRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.GeneralCommentRemoveReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends type and targetId as the type and commentId of a GeneralCommentRemoveRequest. The response
 * is not read here.
 */
public class RequestGeneralCommentRemoveScene extends NetScene implements ResponseHandle {

	public GeneralCommentRemoveReqResp request;

	public int type;

	public long targetId;

	public RequestGeneralCommentRemoveScene(int type, long targetId){
		this.request = new GeneralCommentRemoveReqResp();
		this.type = type;
		this.targetId = targetId;
		setReqResp(request);
	}

	@Override
	public int getSceneType() {
	    GeneralCommentRemoveRequest generalCommentRemoveRequest = (GeneralCommentRemoveRequest) request.buildRequest();
	    generalCommentRemoveRequest.type = type;
	    // targetId goes out in the commentId field.
	    generalCommentRemoveRequest.commentId = targetId;
		return dispatch(this.request, this);
	}

	/**
	 * The first parameter is named type and hides the field of that name inside this method. The
	 * field is not used here.
	 */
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
