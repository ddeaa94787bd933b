/*
 * Sends a template record request built from two ids and reports completion through the inherited
 * end callback. getSceneType copies the stored values into the built request and dispatches it
 * with this object as handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.TemplateRecordRequest;

public class TemplateRecordScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.TemplateRecordScene request = new com.dorvinia.lizhifm.template.scene.TemplateRecordScene();
    public long endTime;
    public long startTime5;

    public TemplateRecordScene(long endTime, long startTime5) {
        this.endTime = endTime;
        // Arguments arrive in the order endTime, then startTime5; setReqResp is not called here.
        this.startTime5 = startTime5;
    }
    @Override
    public int getSceneType() {
        TemplateRecordRequest req = (TemplateRecordRequest) request.buildRequest();
        // startTime5 fills req.recordId and endTime fills req.templateId, so new
        // TemplateRecordScene(7, 9) sends recordId 9 and templateId 7.
        req.recordId = this.startTime5;
        req.templateId = this.endTime;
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
