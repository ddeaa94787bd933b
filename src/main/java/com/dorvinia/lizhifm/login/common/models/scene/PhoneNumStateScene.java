/*
 * Queries the server about a phone number's state for a given type. The constructor fixes the
 * number, the type and a flag of 1. getSceneType copies them into the request packet, with the
 * flag going into its scene field, and dispatches it. onResponse shows a server prompt before it
 * tells the end callback. The prompt check ignores errType: any non-null reply packet whose
 * response has a prompt gets it shown.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.PhoneNumStateRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNumStateScene extends NetScene<LZUserCommonPtlbuf.ResponsePhoneNumState>
		implements ResponseHandle
{

	public String phoneNumber;
	public int		type;
	/**
	 * The constructor sets this to 1, and it is sent as the request's scene value; callers can
	 * overwrite the public field before getSceneType runs.
	 */
	public int		flag;

	public PhoneNumStateScene(String phoneNumber, int type)
	{
		LogUtils.debug("ITRequestPhoneNumStateScene phoneNumber=%s,type=%s", phoneNumber, type);
		this.phoneNumber = phoneNumber;
		this.type = type;
		this.flag = 1;
		this.setReqResp(new PhoneNumStateRequest());
	}

	@Override
	public int getSceneType()
	{
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNumStateScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNumStateScene) this.reqResp.buildRequest();
		request.phone = this.phoneNumber;
		request.type = this.type;
		request.scene = this.flag;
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
		LogUtils.debug("ITRequestPhoneNumStateScene errType=%s,errCode=%s", errType, errCode);
		// Only a null reply packet skips the prompt; the callback below runs in every case, after
		// the prompt.
		if (reqResp != null)
		{
			LZUserCommonPtlbuf.ResponsePhoneNumState response = ((com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) reqResp.getResponse()).response;
			if (response != null && (response.hasPrompt()))
			{
				PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
			}
		}
		endCallback.end(errType, errCode, errMsg, this);
	}

}
