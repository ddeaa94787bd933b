/*
 * Requests rank data for a prop id, with the rank type fixed at 3 for every instance. getSceneType
 * sets propId and rankType and dispatches the request. onResponse parses nothing and only forwards
 * the result to endCallback.end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.MiniPropRanksRequest;
import com.dorvinia.lizhifm.network.request2.MiniPropRanksReqResp;

public class ITRequestMiniPropRanksScene extends NetScene implements ResponseHandle {
    public MiniPropRanksReqResp request;
    public String value;
    private int type;

    public ITRequestMiniPropRanksScene(String value) {
        this.request = new MiniPropRanksReqResp();
        this.value = value;
        // The rank type is not a constructor argument, so every instance sends 3.
        this.type = 3;
    }

    @Override
    public int getSceneType() {
        MiniPropRanksRequest req = (MiniPropRanksRequest) this.request.buildRequest();
        req.propId = this.value;
        req.rankType = this.type;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
