/*
 * Sends a template search request and reports completion through the inherited end callback. The
 * constructor stores the search values and registers the wrapped request. getSceneType copies them
 * into the built request and dispatches it, with this object as the response handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.SearchTemplateListRequest;

public class SearchTemplateListScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.SearchTemplateListScene request = new com.dorvinia.lizhifm.template.scene.SearchTemplateListScene();
    /**
     * Public fields, read when getSceneType runs, so edits made before that call change the
     * request that is sent.
     */
    public String title;
    public String keyword;
    public int pageSize;

    public SearchTemplateListScene(String title, String keyword, int pageSize) {
        this.title = title;
        this.keyword = keyword;
        this.pageSize = pageSize;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        SearchTemplateListRequest req = (SearchTemplateListRequest) request.buildRequest();
        req.keyword = this.keyword;
        // keyword fills req.keyword, pageSize fills req.offset and title fills req.sortKey.
        req.offset = this.pageSize;
        req.sortKey = this.title;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        // Every response is forwarded to endCallback unchanged.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }

}
