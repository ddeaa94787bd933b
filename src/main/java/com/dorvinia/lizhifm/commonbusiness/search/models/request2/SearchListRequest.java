/*
 * Requests tag-based list data for a keyword through a TagDatasScene. The constructor stores the
 * query parameters in private fields, getSceneType copies them into the built TagDatasRequest and
 * dispatches it, and onResponse passes the result codes straight to endCallback. After
 * construction, only limit and offset can be read back, through their getters.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.TagDatasScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagDatasRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class SearchListRequest extends NetScene implements ResponseHandle {

    public TagDatasScene request;
    private int type;
    private int limit;
    private int offset;
    private int scene;
    private String keyword;
    private String source;

    public SearchListRequest(String keyword, int type, int limit, int offset, int scene, String source) {
        request = new TagDatasScene();
        this.keyword = keyword;
        this.type = type;
        this.limit = limit;
        this.offset = offset;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public int getSceneType() {
        TagDatasRequest req = ((TagDatasRequest)request.buildRequest());
        req.keyword = keyword;
        req.searchType = type;
        req.pageIndex = limit;
        req.pageSize = offset;
        // The scene value is sent as the tag id and source as the tag name.
        req.tagId = scene;
        req.tagName = source;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Returns the limit given at construction. The field is private and has no setter, so this
     * value never changes.
     */
    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
