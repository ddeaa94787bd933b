/*
 * Sends an SMS-code check built from the constructor's phone number, code and token flag, then
 * hands the outcome to endCallback. getSceneType fills the packet from the inherited reqResp and
 * dispatches it with this scene as the handler. getCmdId returns reqResp's op, which is 28 when it
 * is a CheckSmsCodeRequest.
 */
package com.dorvinia.lizhifm.login.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.CheckSmsCodeRequest;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class CheckSmsCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseCheckSMSCode> implements ResponseHandle {
	public String phoneNumber;
	public String smsCode;
	public boolean tokenRequested;

	/**
	 * All three values are kept as given and logged at debug level before the request object is
	 * installed.
	 */
	public CheckSmsCodeScene(String phoneNumber, String smsCode, boolean tokenRequested) {
		this.phoneNumber = phoneNumber;
		this.smsCode = smsCode;
		this.tokenRequested = tokenRequested;
		LogUtils.debug("ITRequestCheckSMSCodeScene phoneNumber=%s,smscode=%s,getToken=%s",
				phoneNumber, smsCode, tokenRequested);
		setReqResp(new CheckSmsCodeRequest());
	}

	@Override
	public int getSceneType() {
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.CheckSmsCodeScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.CheckSmsCodeScene) reqResp.buildRequest();
		request.phone = phoneNumber;
		request.code = smsCode;
		// tokenRequested travels in the packet's isBind field.
		request.isBind = tokenRequested;
		return dispatch(reqResp, this);
	}

	@Override
	public int getCmdId() {
		return reqResp.getOP();
	}

	@Override
	public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
		LogUtils.debug("ITRequestCheckSMSCodeScene errType=%s,errCode=%s", errType, errCode);
		if (errType == 0 && itReqResp != null) {
			com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene scene = (com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene) itReqResp.getResponse();
			LZUserCommonPtlbuf.ResponseCheckSMSCode response = scene.response;
			// On success with a parsed response, the logged-in branch only writes a debug line,
			// and no session value changes here.
			if (response != null) {
				SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
				boolean logined = sessionDB.isLoggedIn();
				if (logined) {
					LogUtils.debug("ITRequestCheckSMSCodeScene set ID_PHONE_NUMBER=%s", phoneNumber);
				}
			}
		}
		// end runs last and on every path, including transport errors and a null itReqResp.
		endCallback.end(errType, errCode, errMsg, this);
	}
}
