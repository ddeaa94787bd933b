/*
 * Sends one status-check request for a list of voice ids and hands the result to the scene's end
 * callback. The constructor installs the request/response pair and keeps the list itself, not a
 * copy. getSceneType then puts that list into the built request and dispatches it, so any change
 * to the list before that call is what gets sent.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.CheckUploadVoiceStatusRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.CheckUploadVoiceStatusReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class CheckUploadVoiceStatusScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseCheckUploadVoiceStatus> implements
        ResponseHandle {
    private List<Long> voiceIds;

    public CheckUploadVoiceStatusScene(List<Long> voiceIds) {
        setReqResp(new CheckUploadVoiceStatusReqResp());
        this.voiceIds = voiceIds;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the pair installed in the constructor builds a
        // CheckUploadVoiceStatusRequest.
        CheckUploadVoiceStatusRequest checkUploadVoiceStatusRequest = (CheckUploadVoiceStatusRequest) reqResp
                .buildRequest();
        checkUploadVoiceStatusRequest.voiceIds = voiceIds;

        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The response body is not read here; listeners receive only the error type, code, message
        // and this scene.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
