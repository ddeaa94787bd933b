/*
 * Sends a request for the user's record voice list and reports completion through the inherited
 * end callback. The constructor stores the paging values and registers the wrapped request.
 * getSceneType copies them into the built request and dispatches it with this object as handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.MyRecordVoiceListRequest;

public class MyRecordVoiceListScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.MyRecordVoiceListScene request = new com.dorvinia.lizhifm.template.scene.MyRecordVoiceListScene();
    private int pageOffset;
    private String pageSize;

    public MyRecordVoiceListScene(int pageOffset, String pageSize) {
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        MyRecordVoiceListRequest req = (MyRecordVoiceListRequest) request.buildRequest();
        // pageOffset fills req.type, and the String pageSize fills req.title.
        req.type = pageOffset;
        req.title = pageSize;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        // Forwards every response to endCallback unchanged; nothing is read from resp here.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
