/*
 * Sends a device id to the server and handles the reply. The constructor stores the id and
 * installs the request/response pair. getSceneType copies the id into the built request packet and
 * dispatches it, with this scene as the response handler. onResponse notifies the end callback
 * before it inspects the reply, so listeners hear the outcome whether or not a prompt follows.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.AccountInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OftenUseDeviceScene extends NetScene<LZActiveBusinessPtlbuf.ResponseOftenUseDevice>
		implements ResponseHandle
{

	private String						deviceId;

	public OftenUseDeviceScene(String deviceId)
	{
		this.deviceId = deviceId;
		this.setReqResp(new AccountInfoRequest());
	}

	@Override
	public int getSceneType()
	{
		((com.dorvinia.lizhifm.login.common.models.network.clientpackets.OftenUseDeviceScene) this.reqResp.buildRequest()).deviceId = deviceId;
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
		LogUtils.debug("ITRequestOftenUseDeviceScene errType=%s,errCode=%s", errType, errCode);
		endCallback.end(errType, errCode, errMsg, this);
		// A nonzero errType or a missing packet leaves no reply body to read, so only the callback
		// above has run.
		if (errType != 0 || reqResp == null)
		{
			return;
		}
		LZActiveBusinessPtlbuf.ResponseOftenUseDevice response = ((com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene) reqResp.getResponse()).oftenUseDeviceResponse;
		if (response == null || !response.hasRcode())
		{
			return;
		}
		switch (response.getRcode())
		{
		case 0:
			break;
		default:
			break;
		}
		// The toast is shown only for a reply that carries an rcode; error replies have already
		// returned.
		if (response.getPrompt() != null)
		{
			ToastUtils.showPrompt(response.getPrompt());
		}
	}

}
