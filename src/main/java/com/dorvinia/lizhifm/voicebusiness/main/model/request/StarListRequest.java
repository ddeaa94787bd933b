/*
 * Requests the star list filtered by a keyword. The constructor stores the filter, getSceneType
 * writes it onto the request built by the scene and dispatches it with this object as the handler,
 * and onResponse forwards the result to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestStarListScene;

public class StarListRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseStarList> implements ResponseHandle {

    /**
     * This value is read only in getSceneType, so it can be changed until dispatch.
     */
    public String filter;

    public StarListRequest(String filter) {
        this.filter = filter;
        setReqResp(new RequestStarListScene());
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // The response is not read here; it goes straight to the end callback.
        endCallback.end(errType, errCode, msg, this);
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.StarListRequest request = (com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.StarListRequest) reqResp.buildRequest();
        // The filter is sent as the request's keyword.
        request.keyword = filter;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
