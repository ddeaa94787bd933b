/*
 * Sends a comment wall list request and hands the result back through the inherited end callback.
 * The constructor stores the query values and registers the wrapped request with setReqResp.
 * getSceneType then copies those values into the built request and dispatches it, with this object
 * as the response handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.CommentWallListRequest;
import com.dorvinia.lizhifm.template.scene.CommentWallListScene;

public class CommentWallScene extends NetScene implements ResponseHandle {
    public CommentWallListScene request = new CommentWallListScene();
    private long templateId;
    private int pageIndex;
    private String keyword;
    private int pageSize;

    public CommentWallScene(long templateId, int pageIndex, String keyword) {
        this.templateId = templateId;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        // pageSize is fixed here and has no setter, so req.limit is sent as 0 on every call.
        this.pageSize = 0;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        // Fields are filled before dispatch so the outgoing request carries them: templateId goes
        // to targetId, pageIndex to offset, keyword to cursor and pageSize to limit.
        CommentWallListRequest req = (CommentWallListRequest) request.buildRequest();
        req.targetId = templateId;
        req.offset = pageIndex;
        req.cursor = keyword;
        req.limit = pageSize;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        // Ignores type and resp and forwards the sequence values, the reply string and this scene
        // to endCallback for every response.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }


}
