/*
 * Runs a keyword search and keeps the stored search hints up to date. The constructor takes a
 * snapshot of the saved default keyword. getSceneType copies all parameters into the built
 * KeywordsRequest and dispatches it. onResponse stores any hint keyword and hint performance id
 * that the server returns, then notifies endCallback. Because the default keyword is read at
 * construction and replaced after a successful reply, each instance sends the hint saved by an
 * earlier reply, never the one it receives itself.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.common.base.models.bean.Keyword;
import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.KeywordsScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.KeywordsRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class SearchKeywordsRequest extends NetScene implements ResponseHandle {

    public String keyword;
    public int type;
    public int offset;
    public int limit;
    public int source;
    public boolean saveHistory;
    public String defaultKeyword;
    public KeywordsScene request = new KeywordsScene();

    public SearchKeywordsRequest(String keyword, int type, int offset, int limit, int source, boolean saveHistory) {
        this.defaultKeyword = SearchHistory.getDefaultKeyword().word;
        this.keyword = keyword;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        this.source = source;
        this.saveHistory = saveHistory;
    }

    @Override
    public int getSceneType() {
        KeywordsRequest req = ((KeywordsRequest)request.buildRequest());
        req.keyword = keyword;
        req.searchType = type;
        req.pageIndex = offset;
        req.pageSize = limit;
        // The integer source is sent as sortType, and the default keyword snapshot is sent as tag.
        req.sortType = source;
        req.tag = defaultKeyword;
        req.enableFilter = saveHistory;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 && reqResp != null) {
            com.dorvinia.lizhifm.commonbusiness.search.models.scene3.KeywordsScene scene = (com.dorvinia.lizhifm.commonbusiness.search.models.scene3.KeywordsScene) reqResp.getResponse();
            LZRadioOptionsPtlbuf.ResponseKeywords response = scene.keywordsResponse;
            // Hints are stored only when the transport succeeded and the server rcode is 0. Each
            // optional field is checked with its has-method, so a missing field leaves the value
            // saved earlier in place.
            if (response != null && response.getRcode() == 0) {
                if (response.hasHintKeywords()) {
                    SearchHistory.saveDefaultKeyword(new Keyword(response.getHintKeywords()));
                }

                if (response.hasHintPerformanceId()) {
                    SearchHistory.saveHintPerformanceId(response.getHintPerformanceId());
                }
            }
        }

        // Called on every path, so error replies and null responses still reach the caller.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
