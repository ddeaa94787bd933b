/*
 * Requests the podcast program tags with no input of its own. getSceneType builds the request and
 * dispatches it unchanged. onResponse forwards the outcome to the end callback. getCmdId reports
 * the op code of the installed request/response pair.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPodcastProgramTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastProgramTagsRequest;

public class ProgramTagsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags> implements ResponseHandle {


    /**
     * Takes no parameters. The request is sent exactly as RequestPodcastProgramTagsScene builds it.
     */
    public ProgramTagsScene() {
        setReqResp(new RequestPodcastProgramTagsScene());
    }


    @Override
    public int getSceneType() {
        PodcastProgramTagsRequest operation = (PodcastProgramTagsRequest) reqResp.buildRequest();
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        // The reply is not parsed here, so success and failure reach the end callback with the
        // same arguments.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
