/*
 * Sends one integer social-settings value to the server and, on success, stores it in the session
 * database. The constructor only keeps the value. getSceneType writes it into the request packet
 * and dispatches the request. onResponse saves the value when the error code is 0 and then reports
 * to the end callback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.SocialSettingsPacket;
import com.dorvinia.lizhifm.common.netwoker.scenes2.UpdatePersonalSocialSettingsReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 发送整型设置值，成功后保存到session
 */
public class RequestUpdatePersonalSocialSettingsScene extends NetScene implements ResponseHandle {

	public UpdatePersonalSocialSettingsReqResp request = new UpdatePersonalSocialSettingsReqResp();
	public int flag;

	public RequestUpdatePersonalSocialSettingsScene(int flag) {
		this.flag = flag;
	}

	@Override
	public int getSceneType() {
		SocialSettingsPacket packet = (SocialSettingsPacket) request.getRequest();
		packet.settings = flag;
		return dispatch(request, this);
	}


	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {

		if (errCode == 0) {
			// Only a zero error code counts as success. Any other code leaves the stored value
			// under key 10005 as it was, but the end callback below still runs.
			SessionDbHolder.getSessionDb().setValue2(10005, flag);
		}
		endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public int getCmdId() {
		return request.getOP();
	}

}
