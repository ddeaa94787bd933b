/*
 * Requests a template list page and reports completion through the inherited end callback. The
 * constructor stores the query values, and getSceneType copies them into the built request and
 * dispatches it with this object as handler. onResponse inspects the parsed response215 reply only
 * for seqId 0 or 4 with a non-null resp, then ends the scene in all cases.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.template.request.RecordTemplateListRequest;

public class RecordTemplateListScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.RecordTemplateListScene request = new com.dorvinia.lizhifm.template.scene.RecordTemplateListScene();
    /**
     * Public query values, read only when getSceneType runs, so changes made before that call
     * reach the request.
     */
    public String name;
    public int count;
    public long timestamp;

    public RecordTemplateListScene(String name, int count, long timestamp) {
        this.name = name;
        this.count = count;
        this.timestamp = timestamp;
    }

    @Override
    public int getSceneType() {
        RecordTemplateListRequest req = (RecordTemplateListRequest) request.buildRequest();
        // name fills req.keyword, count fills req.limit and timestamp fills req.lastId.
        req.keyword = this.name;
        req.limit = this.count;
        req.lastId = this.timestamp;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        boolean branchResult = false;
        // Only seqId 0 or 4 can reach the reply check. For example, seqId 2 skips it and goes
        // straight to end.
        if (seqId == 0 || seqId == 4) {
            branchResult = true;
        }
        if (branchResult && resp != null) {
            LZRecordBusinessPtlbuf.ResponseRecordTemplateList response = request.getTypedResponse().response215;
            // The null and hasRcode checks come before getRcode so that a missing reply or an
            // unset code is never read as success.
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                // a successful result needs no further handling here
            }
        }
        // Runs whether or not the checks above pass.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

}
