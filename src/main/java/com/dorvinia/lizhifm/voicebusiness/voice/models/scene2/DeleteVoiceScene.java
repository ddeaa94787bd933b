/*
 * Sends a delete request for one voice id and, when the reply passes the error check, shows any
 * prompt the server returns as a long toast. The caller builds the scene with the id. getSceneType
 * fills the request and dispatches it. onResponse then reports the outcome through endCallback,
 * whether or not the toast was shown.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestDeleteVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.DeleteVoiceRequest;

/**
 * 删除声音
 */
public class DeleteVoiceScene extends NetScene implements ResponseHandle {

	/**
	 * Copied into the request each time getSceneType runs, so this value decides which voice is
	 * deleted.
	 */
	public long voiceId;

	public RequestDeleteVoiceScene model=new RequestDeleteVoiceScene();

	/**
	 * 删除声音
	 * @param iVoiceId 声音id
	 */
	public DeleteVoiceScene(long iVoiceId) {
        voiceId = iVoiceId;
	}

	@Override
	public int getSceneType() {
		DeleteVoiceRequest request = (DeleteVoiceRequest) model.buildRequest();
        request.voiceId = voiceId;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp irr) {
		// Error types 0 and 4 both count as usable replies, and the prompt is read only when
		// errCode is also below 246.
		if ((errType == 0 || errType == 4)  && errCode<246) {
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.DeleteVoiceScene deleteVoiceResponse = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.DeleteVoiceScene) irr.getResponse();
            LZPodcastBusinessPtlbuf.ResponseDeleteVoice response = deleteVoiceResponse.pbResponse;
            if (response.hasPrompt()) {
				ToastUtils.showLongToast(AppContext.getContext(),response.getPrompt().getMsg());
            }
		}
		// Reached on every path, so listeners hear about failures as well as successes.
		endCallback.end(errType, errCode, errMsg, this);
	}
}
