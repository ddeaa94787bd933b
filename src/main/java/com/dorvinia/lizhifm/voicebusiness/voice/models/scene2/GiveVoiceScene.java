/*
 * Sends a voice as a gift, together with a gift type and a message. The three constructor values
 * are held privately and copied onto the built GiveVoiceMessageRequest only when getSceneType
 * dispatches it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestGiveVoiceMessageScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceMessageRequest;

public class GiveVoiceScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseGiveVoice> {
    private long voiceId;
    private int giftType;
    private String message;

    public GiveVoiceScene(long voiceId, int giftType, String message) {
        this.voiceId = voiceId;
        this.giftType = giftType;
        this.message = message;
        setReqResp(new RequestGiveVoiceMessageScene());
    }

    @Override
    public int getSceneType() {
        GiveVoiceMessageRequest request = (GiveVoiceMessageRequest) this.reqResp.buildRequest();
        request.voiceId = this.voiceId;
        // giftType is sent in the request's giveType field.
        request.giveType = this.giftType;
        // message is not checked or trimmed here; it goes out exactly as it was given to the
        // constructor.
        request.message = this.message;
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }


}
