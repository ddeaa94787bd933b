/*
 * Sends a multi-type search as a network scene typed to the podcast multi-search response. The
 * constructor registers a scene holder through setReqResp, and getSceneType copies the fields into
 * the built request and dispatches it. onResponse forwards the result codes to endCallback without
 * reading the reply body.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.MultitSearchScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.MultitSearchRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MultiSearchRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseMultitSearch> implements ResponseHandle {
    public String keyword;
    public int type;
    public int offset;
    public int limit;
    public String tag;
    public String scene;
    public String source;

    public MultiSearchRequest(String keyword, int type, int offset, int limit, String tag, String scene, String source) {
        setReqResp(new MultitSearchScene());
        this.keyword = keyword;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        this.tag = tag;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public int getSceneType() {
        MultitSearchRequest req = ((MultitSearchRequest) reqResp.buildRequest());
        req.keyword = keyword;
        req.searchType = type;
        req.pageIndex = offset;
        req.pageSize = limit;
        // Field names differ from the request's own: tag is sent as titleKeyword, scene as
        // category and source as author.
        req.titleKeyword = tag;
        req.category = scene;
        req.author = source;
        // The sort type is a fixed value here and is not taken from any constructor argument.
        req.sortType = 0x10;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // A callback is optional for this scene. Without one, the result is dropped.
        if (endCallback != null) {
            endCallback.end(errType, errCode, errMsg, this);
        }
    }
}
