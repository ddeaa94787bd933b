/*
 * Requests voice gift information with no parameters, dispatching whatever
 * RequestVoiceGiftInfoScene builds.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoiceGiftInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceRequest;

public class VoiceGiftInfoScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo> {
    public VoiceGiftInfoScene() {
        setReqResp(new RequestVoiceGiftInfoScene());
    }

    @Override
    public int getSceneType() {
        // The request is built and cast, but no field is set on it before dispatch.
        GiveVoiceRequest request = (GiveVoiceRequest) this.reqResp.buildRequest();
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the installed request rather than from a constant.
        return reqResp.getOP();
    }
}
