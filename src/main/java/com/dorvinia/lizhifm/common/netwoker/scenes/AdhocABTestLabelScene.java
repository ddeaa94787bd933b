/*
 * Builds its AdhocABTestLabelReqResp once in the constructor and registers it with setReqResp.
 * getSceneType sends it through dispatch with this scene as handler, and onResponse passes
 * errType, errCode and errMsg on unchanged.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.scenes2.AdhocABTestLabelReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Fetches the user's A/B test label (op 7191); the result goes to the end listeners.
 */
public class AdhocABTestLabelScene extends NetScene implements ResponseHandle {
    public AdhocABTestLabelReqResp request;

    public AdhocABTestLabelScene() {
        this.request = new AdhocABTestLabelReqResp();
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // No reply parsing happens here, so a listener reads the result from the public request
        // field.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
