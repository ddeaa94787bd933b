/*
 * Asks for live data tied to a tag. When getSceneType dispatches, the keyword and source given at
 * construction are copied into the built TagLiveDataRequest as its tag id and tag name. The reply
 * is relayed to endCallback untouched.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.TagLiveDataScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagLiveDataRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class SearchPairRequest extends NetScene implements ResponseHandle {
    /**
     * Created together with the object, so getCmdId can read its operation id before the request
     * is dispatched.
     */
    public TagLiveDataScene request = new TagLiveDataScene();
    public String keyword;
    public String source;

    public SearchPairRequest(String keyword, String source) {
        this.keyword = keyword;
        this.source = source;
    }

    @Override
    public int getSceneType() {
        TagLiveDataRequest req = ((TagLiveDataRequest)this.request.buildRequest());
        req.tagId = this.keyword;
        req.tagName = this.source;
        return this.dispatch(this.request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }
}
