/*
 * Sets a new password for a phone account and updates the local session when it succeeds. The
 * constructor only stores the values and logs them with secrets masked. getSceneType fills the
 * request packet from this scene's own request object and dispatches it. onResponse checks the
 * server rcode; for 0, it writes two values into the session store if a user is logged in. It
 * always calls the end callback afterward.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.LogoutRequest;
import com.dorvinia.lizhifm.login.common.models.network.clientpackets.SetPasswordScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class SetPwdScene extends NetScene
		implements ResponseHandle
{
	/**
	 * This object is used both for dispatch and by getCmdId, so the command id comes from it
	 * rather than from the base reqResp.
	 */
	public LogoutRequest	request	= new LogoutRequest();

	public String	password;						//密码
	public String	phoneNumber;
	public String	smsCode;
	public String	token;
	
	@Override
	public int getCmdId()
	{
		return this.request.getOP();
	}
	
	public SetPwdScene(String password, String phoneNumber, String smscode, String token)
	{
		super();
		this.password = password;
		this.phoneNumber = phoneNumber;
		this.smsCode = smscode;
		this.token = token;
		// The password, SMS code and token are logged as "***", so only the phone number reaches
		// the log.
		LogUtils.debug("ITRequestSetPwdScene password=%s,phoneNumber=%s,smscode=%s,token=%s", "***", phoneNumber, "***",
				"***");
	}
	
	@Override
	public int getSceneType()
	{
		SetPasswordScene req = (SetPasswordScene) request.buildRequest();
		req.password = password;
		req.phone = phoneNumber;
		// The request message carries no SMS code: the token stands for the checked code.
		req.token = token;
		return this.dispatch(this.request, this);
	}
	
	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, ITReqResp reqResp)
	{
		LogUtils.debug("ITRequestSetPwdScene onResponse errType=%s,errCode=%s", errType, errCode);
		// A transport error or null packet skips all session changes; the end callback below still
		// runs.
		if (errType == 0 && reqResp != null)
		{
			LZUserCommonPtlbuf.ResponseSetPwd response = ((com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene) reqResp.getResponse()).setPwdResponse;
			if (response != null)
			{
				int rcode = response.getRcode();
				LogUtils.debug("ITRequestSetPwdScene onResponse rcode=%s", rcode);
				switch (rcode)
				{
					case 0:
					{
						// store the new login state and phone number in the current session
						SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
						// The session is written only while a user is logged in; otherwise a
						// successful reply changes nothing locally.
						if (dbHelper.isLoggedIn())
						{
							dbHelper.setValue2(22, 19);
							dbHelper.setValue2(12, phoneNumber);
						}
						break;
					}
					default:
						break;
				}
			}
		}
		endCallback.end(errType, errCode, errMsg, this);
	}

}
