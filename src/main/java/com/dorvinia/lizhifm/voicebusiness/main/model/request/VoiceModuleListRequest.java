/*
 * Requests a voice module list. The constructor keeps two strings, getSceneType copies them onto
 * the request built by the scene and dispatches it with this object as the handler, and onResponse
 * forwards the outcome to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.VoiceMainScene;

public class VoiceModuleListRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceModuleList> implements ResponseHandle {

    /**
     * Both fields are private and set only in the constructor, so every dispatch of this object
     * sends the same values.
     */
    private String category;
    private String tab;

    public VoiceModuleListRequest(String category, String tab) {
        this.category = category;
        this.tab = tab;
        setReqResp(new VoiceMainScene());
    }

    @Override
    public int getSceneType() {
        // The cast requires the scene to build the podcast VoiceModuleListRequest type. category
        // is sent as moduleType.
        com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.VoiceModuleListRequest request = (com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.VoiceModuleListRequest) reqResp.buildRequest();
        request.moduleType = category;
        request.cursor = tab;
        return dispatch(reqResp, this);
    }


    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // The response is not parsed here; errType, errCode and msg go straight to the end
        // callback.
        endCallback.end(errType, errCode, msg, this);
    }


}
