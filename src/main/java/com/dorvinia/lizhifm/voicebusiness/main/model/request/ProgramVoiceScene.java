/*
 * Requests podcast home tags using a start index and a count. Both values are copied into a
 * PodcastHomeTagsRequest when getSceneType dispatches. onResponse only reports to the end
 * callback. The NetScene base is used here without a response type argument.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPodcastHomeTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastHomeTagsRequest;

public class ProgramVoiceScene extends NetScene implements ResponseHandle {

    public int startIndex;
    public int count;

    public ProgramVoiceScene(int startIndex, int count) {
        this.startIndex = startIndex;
        this.count = count;
        setReqResp(new RequestPodcastHomeTagsScene());
    }

    @Override
    public int getSceneType() {
        PodcastHomeTagsRequest operation = (PodcastHomeTagsRequest) reqResp.buildRequest();
        // startIndex is sent as tagType while count keeps its name. For example, new
        // ProgramVoiceScene(2, 10) sends tagType 2 and count 10.
        operation.tagType = startIndex;
        operation.count = count;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
