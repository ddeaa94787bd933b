/*
 * Requests one template's detail by id and reports completion through the inherited end callback.
 * getSceneType writes the id into the built request and dispatches it, with this object handling
 * the response, which it forwards as is.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.RecordTemplateDetailRequest;

public class RecordTemplateDetailScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.RecordTemplateDetailScene request = new com.dorvinia.lizhifm.template.scene.RecordTemplateDetailScene();
    private long templateId;

    public RecordTemplateDetailScene(long templateId) {
        // The constructor only stores the id; setReqResp is not called here.
        this.templateId = templateId;
    }

    @Override
    public int getSceneType() {
        ((RecordTemplateDetailRequest) request.buildRequest()).templateId = this.templateId;
        // Returns whatever dispatch returns, after the id has been written into the request.
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        // Every response is forwarded to endCallback with this scene attached.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }

}
