/*
 * Binds a phone number to a third-party platform account. Four values given at construction
 * (phone, platform id, platform token and platform info) are held until getSceneType copies them
 * into the request packet. It then dispatches the packet, with this scene registered as the
 * response handler. When the reply comes, the end callback runs first. A prompt is toasted only
 * after a successful transport whose reply holds an rcode.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.ProfileUpdateRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNoPlatformBindScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind>
		implements ResponseHandle
{

    public String phoneNumber;
	private String	                        platformUserId;
	private String	                        verifyCode;
	public BindPlatformInfo	                platformInfo;

	/**
	 * platformId is stored as platformUserId and platformToken as verifyCode; getSceneType sends
	 * them back under the request's platformId and platformToken fields.
	 */
	public PhoneNoPlatformBindScene(String phone, String platformId, String platformToken, BindPlatformInfo platformInfo)
	{
		this.phoneNumber = phone;
		this.platformUserId = platformId;
		this.verifyCode = platformToken;
		this.platformInfo = platformInfo;
		this.setReqResp(new ProfileUpdateRequest());
	}

	@Override
	public int getSceneType()
	{
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindScene) this.reqResp.buildRequest();
		request.phone = this.phoneNumber;
		request.platformId = this.platformUserId;
		request.platformToken = this.verifyCode;
		request.platform = platformInfo;
		// Returns dispatch's result; the reply arrives later through onResponse.
		return this.dispatch(this.reqResp, this);
	}

	@Override
	public int getCmdId()
	{
		return this.reqResp.getOP();
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, ITReqResp reqResp)
	{
		LogUtils.debug("ITRequestPhoneNoPlatformBindScene errType=%s,errCode=%s", errType, errCode);
		endCallback.end(errType, errCode, errMsg, this);
		// Transport errors and null packets stop here, after listeners have already been told the
		// outcome.
		if (errType != 0 || reqResp == null)
		{
			return;
		}

		LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind response = ((com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindScene) reqResp.getResponse()).phoneNoPlatformBindResponse;
		if (response == null || !response.hasRcode())
		{
			return;
		}
		// Every rcode falls through to the same code, so any prompt below is shown for success and
		// failure alike.
		switch (response.getRcode())
		{
		case 0:
			break;
		default:
			break;
		}
		if (response.getPrompt() != null)
		{
			ToastUtils.showPrompt(response.getPrompt());
		}
	}

}
