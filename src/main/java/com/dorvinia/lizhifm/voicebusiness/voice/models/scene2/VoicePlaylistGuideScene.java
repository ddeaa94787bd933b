/*
 * Sends a playlist guide request for one voice and shows any prompt the server returns as a long
 * toast; nothing is stored. getSceneType copies the id into the request and dispatches it.
 * onResponse calls endCallback after the optional toast, whatever the outcome.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoicePlaylistGuideScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoicePlaylistGuideRequest;

public class VoicePlaylistGuideScene extends NetScene implements ResponseHandle {

	/**
	 * Holds the voice id given to the constructor; it is sent as request.voiceId.
	 */
	private long guideId;
	public RequestVoicePlaylistGuideScene model = new RequestVoicePlaylistGuideScene();


	public VoicePlaylistGuideScene(long iVoiceId) {
        guideId = iVoiceId;
	}

	@Override
	public int getSceneType() {
        VoicePlaylistGuideRequest request = (VoicePlaylistGuideRequest) model.buildRequest();
        request.voiceId = guideId;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ire) {
		// Error types 0 and 4 count as replies; the prompt is read from the model's decoded body,
		// and ire is only checked for null.
		if ((errType == 0 || errType == 4) && ire != null) {
			final LZPodcastBusinessPtlbuf.ResponseVoicePlaylistGuide response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoicePlaylistGuideScene)model.buildResponse()).pbResponse;
            if (response != null) {
				if (response.hasPrompt()) {
					// Shown directly from onResponse rather than posted to the main executor.
					ToastUtils.showLongToast(AppContext.getContext(),response.getPrompt().getMsg());
				}
			}
		}
		endCallback.end(errType, errCode, errMsg, this);
	}
}
