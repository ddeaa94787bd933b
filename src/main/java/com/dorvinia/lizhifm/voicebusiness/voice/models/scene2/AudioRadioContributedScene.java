/*
 * Sends an audio-to-radio contribution request and, when the server answers with result code 0,
 * records the audio and radio pair in ContributionCache before reporting the outcome. The
 * constructors only store the ids. getSceneType copies them onto the request built by
 * RequestAudioRadioContributedScene and dispatches it with this scene as the response handler, so
 * onResponse runs once the network call finishes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.ContributionCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestAudioRadioContributedScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AudioRadioContributedRequest;

public class AudioRadioContributedScene extends NetScene implements ResponseHandle {
    public RequestAudioRadioContributedScene request;
    public long audioId;
    public long radioId;
    /**
     * Passed as type by the constructors and sent to the server in the request's startTime field.
     */
    public long contributionType;
    /**
     * Left at 0 by the three-argument constructor; sent in the request's endTime field.
     */
    public long uploadId;

    public AudioRadioContributedScene(long audioId, long radioId, long type) {
        request = new RequestAudioRadioContributedScene();
        this.audioId = audioId;
        this.radioId = radioId;
        this.contributionType = type;
    }

    public AudioRadioContributedScene(long audioId, long radioId, long type, long uploadId) {
        this(audioId, radioId, type);
        this.uploadId = uploadId;
    }

    @Override
    public int getSceneType() {
        // The values go onto the object that buildRequest returns, so the fields are read at
        // dispatch time, not at construction.
        AudioRadioContributedRequest reqResp = (AudioRadioContributedRequest) request.buildRequest();
        LogUtils.debug("ITRequestAudioRadioContributedScene dispatch audioId=%s,radioId=%s,uploadId=%s", audioId
                , radioId, uploadId);
        reqResp.voiceId = this.audioId;
        reqResp.radioId = this.radioId;
        reqResp.endTime = this.uploadId;
        reqResp.startTime = this.contributionType;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestAudioRadioContributedScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && null != reqResp) {
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.AudioRadioContributedScene response = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.AudioRadioContributedScene) reqResp.getResponse();
            LZRadioOptionsPtlbuf.ResponseAudioRadioContributed resp = response.pbResponse;
            // Only a parsed response with rcode 0 updates the cache. Any other code, a transport
            // error or a null packet skips the update, but endCallback is still called below.
            if (null != resp && resp.getRcode() == 0) {
                //更新contribution
                ContributionCache.postContribution(audioId, radioId);
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
