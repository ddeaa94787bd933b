/*
 * Asks the server whether a nickname is acceptable and shows any prompt it returns. getSceneType
 * puts the stored nickname into the packet taken from reqResp and dispatches it. onResponse
 * reports to endCallback first and only then reads the parsed reply.
 */
package com.dorvinia.lizhifm.login.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.NicknameCheckRequest;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NicknameCheckScene extends NetScene<LZActiveBusinessPtlbuf.ResponseNicknameCheck> implements ResponseHandle {
	private String nickname;

	public NicknameCheckScene(String nickname) {
		this.nickname = nickname;
		setReqResp(new NicknameCheckRequest());
	}

	@Override
	public int getSceneType() {
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.NicknameCheckScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.NicknameCheckScene) reqResp.buildRequest();
		request.nickname = nickname;
		return dispatch(reqResp, this);
	}

	@Override
	public int getCmdId() {
		return reqResp.getOP();
	}

	@Override
	public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
		LogUtils.debug("ITRequestNicknameCheckScene errType=%s,errCode=%s", errType, errCode);
		// end is called before the reply is inspected, and the prompt branch below runs whatever
		// errType is.
		endCallback.end(errType, errCode, errMsg, this);
		com.dorvinia.lizhifm.login.common.models.scene2.NicknameCheckScene scene = (com.dorvinia.lizhifm.login.common.models.scene2.NicknameCheckScene) resp.getResponse();
		LZActiveBusinessPtlbuf.ResponseNicknameCheck response = scene.nicknameCheckResponse;
		// A toast appears only when a response exists, carries the prompt field and that prompt is
		// non-null; otherwise nothing is shown.
		if (response != null && response.hasPrompt() && response.getPrompt() != null) {
			ToastUtils.showPrompt(response.getPrompt());
		}
	}
}
