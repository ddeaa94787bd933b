/*
 * Fetches search hint suggestions for a typed keyword through a SearchMultitThinkScene held in a
 * field. getSceneType writes the keyword into the built request and dispatches it, and onResponse
 * only relays the result codes to endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.SearchMultitThinkScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.SearchMultitThinkRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class SearchHintRequest extends NetScene implements ResponseHandle {

    /**
     * Created together with the object, so getCmdId can report the operation id before any
     * dispatch.
     */
    public SearchMultitThinkScene request = new SearchMultitThinkScene();
    public String keyword;


    public SearchHintRequest(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getSceneType() {
        ((SearchMultitThinkRequest)request.buildRequest()).keyword = keyword;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
