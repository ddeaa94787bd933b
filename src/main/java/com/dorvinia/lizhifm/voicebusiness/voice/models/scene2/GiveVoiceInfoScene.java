/*
 * Requests gift information for one voice. The constructor stores the voice id and installs
 * RequestGiveVoiceInfoScene, and getSceneType copies the id onto the built request and dispatches
 * it with this scene as handler.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestGiveVoiceInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceInfoRequest;

public class GiveVoiceInfoScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo> implements ResponseHandle {

    public long voiceId;

    public GiveVoiceInfoScene(long voiceId) {
        this.voiceId = voiceId;
        setReqResp(new RequestGiveVoiceInfoScene());
    }

    @Override
    public int getSceneType() {
        GiveVoiceInfoRequest request = (GiveVoiceInfoRequest) this.reqResp.buildRequest();
        // The id is read here, at dispatch time, so a change to the public voiceId after
        // construction is still sent.
        request.voiceId = this.voiceId;
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
