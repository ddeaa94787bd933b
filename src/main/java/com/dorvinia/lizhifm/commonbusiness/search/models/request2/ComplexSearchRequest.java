/*
 * Sends a composite keyword search as a network scene. The constructor stores the query
 * parameters, getSceneType copies them into the request built by the scene holder and dispatches
 * it, and onResponse handles the reply. When the reply has errType 0 and a non-null reqResp, the
 * keyword is added to the search history if saveHistory is set. In every case the outcome is then
 * reported through endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.ComplexSearchScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ComplexSearchRequest extends NetScene implements ResponseHandle {

    public String keyword;
    public int type;
    public int offset;
    public int limit;
    public int scene;
    public boolean enableFilter;
    public boolean saveHistory;
    public String source;    // 该字段用于传递搜索页面tag
    public ComplexSearchScene sceneRequest;

    public ComplexSearchRequest(String keyword, int type, int offset, int limit, int scene, boolean saveHistory, String source, boolean filter) {
        sceneRequest = new ComplexSearchScene();
        this.keyword = keyword;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        this.scene = scene;
        this.saveHistory = saveHistory;
        this.source = source;
        this.enableFilter = filter;
    }

    /**
     * Convenience overload that turns the result filter off by passing false for filter.
     */
    public ComplexSearchRequest(String keyword, int type, int offset, int limit, int scene, boolean saveHistory, String source) {
        this(keyword, type, offset, limit, scene, saveHistory, source, false);
    }

    @Override
    public int getSceneType() {
        // The request and response classes share simple names with classes in other packages,
        // which is why the casts are fully qualified. The public fields are read at this point and
        // not in the constructor, so changes made to them after construction but before this call
        // are the ones sent.
        com.dorvinia.lizhifm.commonbusiness.search.models.request.ComplexSearchRequest req = ((com.dorvinia.lizhifm.commonbusiness.search.models.request.ComplexSearchRequest)sceneRequest.buildRequest());
        req.keyword = keyword;
        req.searchType = type;
        req.pageIndex = offset;
        req.pageSize = limit;
        // The scene value travels as the request's sort type, and the page tag in source travels
        // as its tag.
        req.sortType = scene;
        req.tag = source;
        req.enableFilter = enableFilter;
        return dispatch(sceneRequest, this);
    }

    @Override
    public int getCmdId() {
        return sceneRequest.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s", netId, errType, errCode, errMsg);
        if (errType == 0 && reqResp != null) {
            com.dorvinia.lizhifm.commonbusiness.search.models.scene3.ComplexSearchScene scene = (com.dorvinia.lizhifm.commonbusiness.search.models.scene3.ComplexSearchScene) reqResp.getResponse();
            LZCommonBusinessPtlbuf.ResponseComplexSearch response = scene.complexSearchResponse;
            if (response != null) {
                if (response.getRcode() == 0) {
                    // nothing is done with a successful result here
                }
            }
            // History is written only after a reply with no transport error, whatever rcode the
            // response carries, so a keyword is saved even when the server returns a nonzero
            // rcode.
            if (saveHistory) {
                SearchHistory.saveHistory("search_history", keyword);
            }
        }
        // Every path reaches this call, including error replies and a null reqResp, so the caller
        // is notified for each response.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
