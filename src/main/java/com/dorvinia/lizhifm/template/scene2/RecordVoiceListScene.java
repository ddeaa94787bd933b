/*
 * Requests a record voice list and reports completion through the inherited end callback. The
 * constructor stores a keyword and a page value, and getSceneType copies them into the built
 * request and dispatches it with this object as handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.RecordVoiceListRequest;

public class RecordVoiceListScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.RecordVoiceListScene request = new com.dorvinia.lizhifm.template.scene.RecordVoiceListScene();
    public String keyword;
    public int pageSize;

    public RecordVoiceListScene(String keyword, int pageSize) {
        this.keyword = keyword;
        // The constructor only stores values; setReqResp is not called here.
        this.pageSize = pageSize;
    }

    @Override
    public int getSceneType() {
        RecordVoiceListRequest req = (RecordVoiceListRequest) request.buildRequest();
        req.tagName = this.keyword;
        // keyword fills req.tagName, and pageSize fills req.offset.
        req.offset = this.pageSize;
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
