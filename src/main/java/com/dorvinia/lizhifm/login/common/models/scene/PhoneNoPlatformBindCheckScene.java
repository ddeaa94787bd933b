/*
 * Asks the server to check a phone number against a third-party platform binding. The number and
 * platform info are kept from construction and copied into the request packet only when
 * getSceneType runs. The packet is then dispatched, with this scene handling the reply. onResponse
 * notifies the end callback first, then reads the typed reply and toasts any prompt it carries. A
 * transport error, a null packet or a reply without an rcode stops right after the callback.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.AvatarUploadRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNoPlatformBindCheckScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck>
		implements ResponseHandle
{

	private String										phoneNumber;
	/**
	 * This public field holds the same object that getSceneType sends as the request's platform
	 * value.
	 */
	public BindPlatformInfo	                            platformInfo;

	public PhoneNoPlatformBindCheckScene(String phoneNumber, BindPlatformInfo platformInfo)
	{
		this.phoneNumber = phoneNumber;
		this.platformInfo = platformInfo;
		this.setReqResp(new AvatarUploadRequest());
	}

	@Override
	public int getSceneType()
	{
		// The built packet is filled just before dispatch, so whatever phoneNumber and
		// platformInfo hold at this moment is what gets sent.
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindCheckScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindCheckScene) this.reqResp.buildRequest();
		request.phone = this.phoneNumber;
		request.platform = platformInfo;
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
		LogUtils.debug("ITRequestPhoneNoPlatformBindCheckScene errType=%s,errCode=%s", errType, errCode);
		endCallback.end(errType, errCode, errMsg, this);
		// A nonzero errType or a null packet means there is no reply body, so only the end
		// callback above has run.
		if (errType != 0 || reqResp == null)
		{
			return;
		}
		LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck response = ((com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindCheckScene) reqResp.getResponse()).phoneNoPlatformBindCheckResponse;
		if (response == null || !response.hasRcode())
		{
			return;
		}
		// Every rcode takes the same path, so the prompt below appears for success and failure
		// alike.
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
